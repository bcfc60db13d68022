/*
 * Keeps class file attributes as named byte blobs in a linked list, and writes the Synthetic,
 * Signature and Deprecated attributes that come from access flags and a signature index.
 * computeAttributesSize and putAttributes test the same conditions in the same order, so the size
 * that was counted matches the bytes that are written. Both calls also register the same attribute
 * names in the constant pool.
 */
package classfile;

public final class Attribute
{
  public final String name;
  public byte[] data;
  public Attribute next;


  public Attribute(String attrName)
  {
    this.name = attrName;
  }


  /**
   * Each attribute is 6 bytes of header (a 2-byte name index and a 4-byte length) plus its body,
   * and only Signature has a body, a 2-byte index. For example, Synthetic and Signature at version
   * 48 give 6 + 8 = 14.
   */
  public static int computeAttributesSize(ConstantPool cw, int access2, int signature)
  {
    int size = 0;

    // synthetic flag (0x1000) is written as an attribute only for class versions below 49
    if ((access2 & 0x1000) != 0
        && cw.version < 49) {
      cw.addUtf8("Synthetic");
      size += 6;
    }

    if (signature != 0) {
      cw.addUtf8("Signature");
      size += 8;
    }

    // deprecated flag (0x20000)
    if ((access2 & 0x20000) != 0) {
      cw.addUtf8("Deprecated");
      size += 6;
    }

    return size;
  }

  public static void putAttributes(ConstantPool cw, int access2, int signatureIndex, ByteVector output)
  {
    if ((access2 & 0x1000) != 0
        && cw.version < 49) {
      output.putShort(cw.addUtf8("Synthetic"));
      output.putInt(0);
    }

    if (signatureIndex != 0) {
      output.putShort(cw.addUtf8("Signature"));
      output.putInt(2);
      output.putShort(signatureIndex);
    }

    if ((access2 & 0x20000) != 0) {
      output.putShort(cw.addUtf8("Deprecated"));
      output.putInt(0);
    }
  }


  /**
   * Collects attributes by name, where the first attribute with a given name wins and later ones
   * with that name are dropped.
   */
  public static final class AttributeSet2
  {
    public Attribute[] attributes = new Attribute[6];
    public int count;

    public final void addAttributes(Attribute attributeList)
    {
      Attribute attributes2 = attributeList;
      while (attributes2 != null) {
        // look for an attribute with the same name
        int i;
        for (i = 0; i < this.count; ++i) {
          if (this.attributes[i].name.equals(attributes2.name)) {
            break;
          }
        }
        if (i == this.count) {  // no dup, so add it.
          // When the array is full it grows by 6 slots, so a seventh distinct name grows it from 6
          // to 12.
          if (this.count >= this.attributes.length) {
            Attribute[] attributes3 = new Attribute[this.attributes.length + 6];
            System.arraycopy(this.attributes, 0, attributes3, 0, this.count);
            this.attributes = attributes3;
          }
          this.attributes[this.count++] = attributes2;
        }
        attributes2 = attributes2.next;
      }
    }
  }
}
