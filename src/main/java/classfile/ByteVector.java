package classfile;

public final class ByteVector
{

  public byte[] data;

  public int length;

  public ByteVector()
  {
    this.data = new byte[64];
  }


  public ByteVector(final int initialCapacity)
  {
    this.data = new byte[initialCapacity];
  }


  public final void putInt(final int intValue)
  {
    int currentLength = this.length;
    if (currentLength + 4 > this.data.length) {
      this.enlarge(4);
    }
    byte[] currentData = this.data;
    currentData[currentLength++] = (byte) (intValue >>> 24);
    currentData[currentLength++] = (byte) (intValue >>> 16);
    currentData[currentLength++] = (byte) (intValue >>> 8);
    currentData[currentLength++] = (byte) intValue;
    this.length = currentLength;
  }


  public final void putShort(final int shortValue)
  {
    int currentLength = this.length;
    if (currentLength + 2 > this.data.length) {
      this.enlarge(2);
    }
    byte[] currentData = this.data;
    currentData[currentLength++] = (byte) (shortValue >>> 8);
    currentData[currentLength++] = (byte) shortValue;
    this.length = currentLength;
  }


  public final void enlarge(final int minSizeIncrement)
  {
    int currentLength = this.length;

    if (currentLength > this.data.length) {
      throw new AssertionError("Internal error");
    }

    int newCapacity = 2 * this.data.length;
    int newElementsMinSize = currentLength + minSizeIncrement;
    byte[] newData = new byte[newCapacity > newElementsMinSize ? newCapacity : newElementsMinSize];
    System.arraycopy(this.data, 0, newData, 0, currentLength);
    this.data = newData;
  }


  public final void putShort2(final int b1, final int b2)
  {
    int currentLength = this.length;
    if (currentLength + 2 > this.data.length) {
      this.enlarge(2);
    }
    byte[] b = this.data;
    b[currentLength++] = (byte) b1;
    b[currentLength++] = (byte) b2;
    this.length = currentLength;
  }


  // writes the fixed tag byte 15, then a byte and a short
  public final void putByteShort(final int b, final int shortValue)
  {
    int currentLength = this.length;
    if (currentLength + 4 > this.data.length) {
      this.enlarge(4);
    }
    byte[] currentData = this.data;
    currentData[currentLength++] = (byte) 15;
    currentData[currentLength++] = (byte) b;
    currentData[currentLength++] = (byte) (shortValue >>> 8);
    currentData[currentLength++] = (byte) shortValue;
    this.length = currentLength;
  }


  public final void putByteShortShort(final int intValue, final int shortValue)
  {
    int currentLength = this.length;
    if (currentLength + 3 > this.data.length) {
      this.enlarge(3);
    }
    byte[] currentData = this.data;
    currentData[currentLength++] = (byte) intValue;
    currentData[currentLength++] = (byte) (shortValue >>> 8);
    currentData[currentLength++] = (byte) shortValue;
    this.length = currentLength;
  }


  public final void putByteShortInt(
      final int b1, final int s2, final int s3)
  {
    int currentLength = this.length;
    if (currentLength + 5 > this.data.length) {
      this.enlarge(5);
    }
    byte[] currentData = this.data;
    currentData[currentLength++] = (byte) b1;
    currentData[currentLength++] = (byte) (s2 >>> 8);
    currentData[currentLength++] = (byte) s2;
    currentData[currentLength++] = (byte) (s3 >>> 8);
    currentData[currentLength++] = (byte) s3;
    this.length = currentLength;
  }


  public final void putByte(final int byteValue)
  {
    int currentLength = this.length;
    if (currentLength + 1 > this.data.length) {
      this.enlarge(1);
    }
    this.data[currentLength++] = (byte) byteValue;
    this.length = currentLength;
  }


  public final void putByteArray(
      final byte[] byteArrayValue, final int byteOffset, final int byteLength)
  {
    if (this.length + byteLength > this.data.length) {
      this.enlarge(byteLength);
    }
    if (byteArrayValue != null) {
      System.arraycopy(byteArrayValue, byteOffset, this.data, this.length, byteLength);
    }
    this.length += byteLength;
  }

  // -----------------------------------------------------------------------------------------------
  // Utility methods: UTF8 strings
  // -----------------------------------------------------------------------------------------------

  public final void putUtf8(final String stringValue, final int start, final int maxByteLength)
  {
    final int stringLength = stringValue.length();
    int currentLength = start;
    int charIndex = start;
    for (; charIndex < stringLength; ++charIndex) {
      char charValue = stringValue.charAt(charIndex);
      if (charValue >= '\u0001' && charValue <= '\u007F') {
        currentLength++;
      } else if (charValue <= '\u07FF') {
        currentLength += 2;
      } else {
        currentLength += 3;
      }
    }
    if (currentLength > maxByteLength) {
      throw new IllegalArgumentException("UTF8 string too large");
    }
    // Patch the 2 byte length field that precedes the string data with the encoded length.
    int previousLength = this.length - start - 2;
    if (previousLength >= 0) {
      this.data[previousLength] = (byte) (currentLength >>> 8);
      this.data[previousLength + 1] = (byte) currentLength;
    }
    if ((this.length + currentLength - start) > this.data.length) {
      enlarge(currentLength - start);
    }
    int length = this.length;
    for (charIndex = start; charIndex < stringLength; ++charIndex) {
      char charValue = stringValue.charAt(charIndex);
      if (charValue >= '\u0001' && charValue <= '\u007F') {
        this.data[length++] = (byte) charValue;
      } else if (charValue <= '\u07FF') {
        this.data[length++] = (byte) (0xC0 | charValue >> 6 & 0x1F);
        this.data[length++] = (byte) (0x80 | charValue & 0x3F);
      } else {
        this.data[length++] = (byte) (0xE0 | charValue >> 12 & 0xF);
        this.data[length++] = (byte) (0x80 | charValue >> 6 & 0x3F);
        this.data[length++] = (byte) (0x80 | charValue & 0x3F);
      }
    }
    this.length = length;
  }
}
