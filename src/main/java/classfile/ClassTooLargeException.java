package classfile;

import layout.LayoutInflaterUtil;

public final class ClassTooLargeException extends IndexOutOfBoundsException
{
  public ClassTooLargeException(final String className)
  {
    // The message is "Class too large: " followed by the class name.
    super(LayoutInflaterUtil.concat("Class too large: ", className));
  }
}
