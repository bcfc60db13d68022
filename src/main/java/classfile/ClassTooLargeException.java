/*
 * Reports a class whose contents exceed class file limits, with its name in the message.
 */
package classfile;

import util.StringUtil;

public final class ClassTooLargeException extends IndexOutOfBoundsException
{
  public ClassTooLargeException(final String className)
  {
    super(StringUtil.concat("Class too large: ", className));
  }
}
