package app.callbacks;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import app.callbacks.n0_2;

/**
 * A queue of sample data kept in a linked list of {@link AllocationNode}s, whose allocations are
 * taken from and given back to the allocator.
 */
public final class SampleDataQueue {
    /**
     * Nodes cover consecutive ranges of allocationLength bytes; with length 100, the node after
     * [0, 100) covers [100, 200).
     */
    public static final class AllocationNode {
        /**
         * The absolute position of the start of the data (inclusive).
         */
        public long startPosition;
        /**
         * The absolute position of the end of the data (exclusive).
         */
        public long endPosition;
        /**
         * The allocation containing the data, or null if none has been assigned.
         */
        public k9.a_2 data;
        /**
         * The next {@link AllocationNode} in the linked list, or null if this is the final node.
         */
        public AllocationNode next;

        public AllocationNode(int allocationLength, long startPosition) {
            l9.a_2.e(data == null);
            this.startPosition = startPosition;
            this.endPosition = startPosition + allocationLength;
        }
    }

    public final k9.b_2 allocator;
    public final int allocationLength;

    public AllocationNode readNode;
    public AllocationNode lastReadNode;
    public long totalBytesWritten;
    public AllocationNode writeNode;
    public final l9.b0_2 scratch;

    /**
     * @param allocator An allocator from which allocations for sample data can be obtained.
     */
    public SampleDataQueue(k9.b_2 allocator) {
        this.allocator = allocator;
        // Requires the allocator to be a k9.n_2; new allocations use the same b size, so one
        // node's range matches one allocation.
        allocationLength = ((k9.n_2) allocator).b;
        scratch = new l9.b0_2(32);
        // Read, last-read and write pointers all start on one node at position 0.
        AllocationNode firstNode = new AllocationNode(allocationLength, 0);
        readNode = firstNode;
        lastReadNode = firstNode;
        writeNode = firstNode;
    }

    /**
     * Discards data from the head of the queue, returning every allocation that ends at or before
     * the given position to the allocator.
     *
     * @param discardFromPosition The absolute position up to which data should be discarded, or -1
     *     to discard nothing.
     */
    public void discardUpstreamSampleBytes(long discardFromPosition) {
        if (discardFromPosition == -1) {
            return;
        }
        // Only nodes ending at or before the position are freed; with nodes [0, 100) and [100,
        // 200), discarding to 150 frees just the first.
        while (discardFromPosition >= readNode.endPosition) {
            k9.b_2 allocatorBase = allocator;
            k9.a_2 data = readNode.data;
            k9.n_2 allocatorImpl = (k9.n_2) allocatorBase;
            // Under the allocator's lock: push onto the reusable array f[0..e), lower the
            // handed-out count d, and wake threads waiting on the allocator.
            synchronized (allocatorImpl) {
                k9.a_2[] allocated = allocatorImpl.f;
                allocated[allocatorImpl.e++] = (k9.a_2) data;
                allocatorImpl.d--;
                allocatorImpl.notifyAll();
            }
            readNode.data = null;
            AllocationNode temp = readNode;
            readNode = readNode.next;
            // Unlinks the freed node, so it holds no reference into the rest of the list.
            temp.next = null;
        }
        // Move the last read node forward if it pointed at a discarded node.
        if (lastReadNode.startPosition < readNode.startPosition) {
            lastReadNode = readNode;
        }
    }

    /**
     * Makes sure the write node has an allocation and returns how many of the requested bytes fit
     * into it.
     */
    public int getWritableLength(int requestedLength) {
        // An allocation is taken only once per node, and the next node is appended at the same
        // time, so a node with data always has a successor.
        if (writeNode.data == null) {
            k9.b_2 allocatorBase = allocator;
            k9.n_2 allocatorImpl = (k9.n_2) allocatorBase;
            k9.a_2 sampleBbf;
            synchronized (allocatorImpl) {
                // d counts allocations handed out and rises whether the allocation is reused or
                // newly made.
                int uniqueAllocatedBbf = ++allocatorImpl.d;
                if (allocatorImpl.e > 0) {
                    k9.a_2[] allocated = allocatorImpl.f;
                    sampleBbf = (k9.a_2) allocated[--allocatorImpl.e];
                    allocatorImpl.f[allocatorImpl.e] = null;
                } else {
                    sampleBbf = new k9.a_2(0, new byte[allocatorImpl.b]);
                    // The reusable array doubles once the handed-out count exceeds its length,
                    // e.g. from 16 to 32 on the 17th, so every allocation can be pushed back.
                    if (uniqueAllocatedBbf > allocatorImpl.f.length) {
                        allocatorImpl.f = Arrays.copyOf(allocatorImpl.f, allocatorImpl.f.length * 2);
                    }
                }
            }
            AllocationNode next = new AllocationNode(allocationLength, writeNode.endPosition);
            writeNode.data = sampleBbf;
            writeNode.next = next;
        }
        return Math.min(requestedLength, (int) (writeNode.endPosition - totalBytesWritten));
    }

    /**
     * Returns the allocation of the given node, and of each following node that holds one, to the
     * allocator.
     */
    public void release(final AllocationNode firstNode) {
        // A node without an allocation has nothing to return.
        if (firstNode.data == null) {
            return;
        }
        k9.b_2 allocatorBase = allocator;
        k9.n_2 allocatorImpl = (k9.n_2) allocatorBase;
        synchronized (allocatorImpl) {
            AllocationNode currentNode = firstNode;
            while (currentNode != null) {
                k9.a_2[] allocated = allocatorImpl.f;
                allocated[allocatorImpl.e++] = currentNode.data;
                allocatorImpl.d--;
                currentNode = currentNode.next;
                // Stops at the end of the list or at the first node with no allocation; every node
                // visited before that must hold one.
                if (currentNode != null && currentNode.data == null) {
                    currentNode = null;
                }
            }
            allocatorImpl.notifyAll();
        }
        // Detach the first node of the released list.
        firstNode.data = null;
        firstNode.next = null;
    }

    /**
     * Copies {@code length} bytes starting at the given absolute position into {@code target}.
     *
     * @return The node containing the position right after the copied data.
     */
    public static AllocationNode copyToArray(
            AllocationNode allocationNode, long absolutePosition, byte[] target, int length) {
        // Skip to the node containing the position.
        while (absolutePosition >= allocationNode.endPosition) {
            allocationNode = allocationNode.next;
        }
        int remaining = length;
        while (remaining > 0) {
            int bytesToCopy = Math.min(remaining, (int) (allocationNode.endPosition - absolutePosition));
            k9.a_2 allocation = allocationNode.data;
            // allocation.b is added because the node's data starts at that offset within the
            // allocation's array.
            System.arraycopy(allocation.a, (int) (absolutePosition - allocationNode.startPosition) + allocation.b,
                    target, /* destPos= */ length - remaining, bytesToCopy);
            remaining -= bytesToCopy;
            absolutePosition += bytesToCopy;
            // Copying 30 bytes from 90 over [0, 100) and [100, 200) takes 10 and then 20 bytes and
            // returns the second node.
            if (absolutePosition == allocationNode.endPosition) {
                allocationNode = allocationNode.next;
            }
        }
        return allocationNode;
    }

    /**
     * Reads any encryption header and size prefix first, moving readInfo.b forward and lowering
     * readInfo.a, then copies the sample body into the buffer.
     */
    public static AllocationNode readSampleEncryption(
            AllocationNode node,
            o7.g_2 buffer,
            n0_2.a_2 readInfo,
            l9.b0_2 scratch) {
        // The sample is encrypted: read its encryption data first.
        if (buffer.g(1073741824)) {
            long offset = readInfo.b;
            int subsampleCount = 1;

            scratch.z(1);
            node = copyToArray(node, offset, scratch.a, 1);
            offset++;

            byte signalByte = scratch.a[0];
            // Top bit marks subsample encryption and the low 7 bits give the IV size; 0x88 means
            // subsamples present with an 8-byte IV.
            boolean subsampleEncryption = (signalByte & 0x80) != 0;
            int ivSize = signalByte & 0x7F;
            o7.c_2 cryptoInfo = buffer.l;

            byte[] iv = cryptoInfo.a;
            // The IV array is zeroed on reuse, so an 8-byte IV leaves the rest zero; ivSize must
            // not exceed the array's length.
            if (iv == null) {
                cryptoInfo.a = new byte[16];
            } else {
                Arrays.fill(iv, (byte) 0);
            }
            node = copyToArray(node, offset, cryptoInfo.a, ivSize);
            offset += ivSize;

            // Read the subsample count, if present.
            if (subsampleEncryption) {
                scratch.z(2);
                node = copyToArray(node, offset, scratch.a, 2);
                offset += 2;
                subsampleCount = scratch.x();
            }

            // Write the clear and encrypted subsample sizes.
            int[] clearDataSizes = cryptoInfo.d;
            // Arrays are reused when long enough and may be longer than the count, so
            // numSubSamples, not array length, gives the count.
            if (clearDataSizes == null || clearDataSizes.length < subsampleCount) {
                clearDataSizes = new int[subsampleCount];
            }
            int[] encryptedDataSizes = cryptoInfo.e;
            if (encryptedDataSizes == null || encryptedDataSizes.length < subsampleCount) {
                encryptedDataSizes = new int[subsampleCount];
            }
            if (subsampleEncryption) {
                // Each subsample takes 6 bytes and gives one clear and one encrypted size; 3
                // subsamples read 18 bytes.
                int subsampleDataLength = 6 * subsampleCount;
                scratch.z(subsampleDataLength);
                node = copyToArray(node, offset, scratch.a, subsampleDataLength);
                offset += subsampleDataLength;
                scratch.C(0);
                for (int i = 0; i < subsampleCount; i++) {
                    clearDataSizes[i] = scratch.x();
                    encryptedDataSizes[i] = scratch.v();
                }
            } else {
                clearDataSizes[0] = 0;
                // Without subsamples the whole rest of the sample is encrypted; size 1000 with a
                // 9-byte header (1 signal, 8 IV) gives 991.
                encryptedDataSizes[0] = readInfo.a - (int) (offset - readInfo.b);
            }

            // Populate the cryptoInfo.
            q7.w_2.a_2 encryptionData = readInfo.c;
            int sdkInt = l9.m0_2.a;
            byte[] key = encryptionData.b;
            byte[] ivData = cryptoInfo.a;
            int mode = encryptionData.a;
            int encryptBlocks = encryptionData.c;
            int skipBlocks = encryptionData.d;
            cryptoInfo.f = subsampleCount;
            cryptoInfo.d = clearDataSizes;
            cryptoInfo.e = encryptedDataSizes;
            cryptoInfo.b = key;
            cryptoInfo.a = ivData;
            cryptoInfo.c = mode;
            cryptoInfo.g = encryptBlocks;
            cryptoInfo.h = skipBlocks;
            MediaCodec.CryptoInfo frameworkCryptoInfo = cryptoInfo.i;
            frameworkCryptoInfo.numSubSamples = subsampleCount;
            frameworkCryptoInfo.numBytesOfClearData = clearDataSizes;
            frameworkCryptoInfo.numBytesOfEncryptedData = encryptedDataSizes;
            frameworkCryptoInfo.key = key;
            frameworkCryptoInfo.iv = ivData;
            frameworkCryptoInfo.mode = mode;
            // Patterns can only be set through MediaCodec.CryptoInfo.Pattern, which needs API 24
            // or later.
            if (l9.m0_2.a >= 24) {
                o7.c_2.a_2 patternHolder = cryptoInfo.j;
                patternHolder.b.set(encryptBlocks, skipBlocks);
                patternHolder.a.setPattern(patternHolder.b);
            }

            // Adjust the offset and size to take into account the bytes read.
            int bytesRead = (int) (offset - readInfo.b);
            readInfo.b += bytesRead;
            readInfo.a -= bytesRead;
        }

        // The sample carries supplemental data after its main data.
        if (buffer.g(268435456)) {
            scratch.z(4);
            node = copyToArray(node, readInfo.b, scratch.a, 4);
            // A 4-byte prefix gives the main data length and the rest is supplemental; size 500
            // with prefix 400 leaves 96 supplemental bytes.
            int sampleSize = scratch.v();
            readInfo.b += 4;
            readInfo.a -= 4;
            buffer.k(sampleSize);
            node = copyToBuffer(node, readInfo.b, buffer.m, sampleSize);
            readInfo.b += sampleSize;
            readInfo.a -= sampleSize;
            // Write the supplemental data.
            Buffer supplementalData = buffer.p;
            // The supplemental buffer is reused when its capacity fits and is otherwise replaced
            // with one of exactly the remaining size.
            if (supplementalData != null && supplementalData.capacity() >= readInfo.a) {
                ((Buffer) buffer.p).clear();
            } else {
                buffer.p = ByteBuffer.allocate(readInfo.a);
            }
            node = copyToBuffer(node, readInfo.b, buffer.p, readInfo.a);
        } else {
            // Without supplemental data, every remaining byte goes into the main buffer.
            buffer.k(readInfo.a);
            node = copyToBuffer(node, readInfo.b, buffer.m, readInfo.a);
        }

        return node;
    }

    /**
     * Copies {@code length} bytes starting at the given absolute position into {@code target}.
     *
     * @return The node containing the position right after the copied data.
     */
    public static AllocationNode copyToBuffer(
            AllocationNode allocationNode, long absolutePosition, ByteBuffer target, int length) {
        // Skip to the node containing the position.
        while (absolutePosition >= allocationNode.endPosition) {
            allocationNode = allocationNode.next;
        }
        while (length > 0) {
            int bytesToCopy = Math.min(length, (int) (allocationNode.endPosition - absolutePosition));
            k9.a_2 allocation = allocationNode.data;
            target.put(allocation.a, (int) (absolutePosition - allocationNode.startPosition) + allocation.b,
                    bytesToCopy);
            length -= bytesToCopy;
            absolutePosition += bytesToCopy;
            if (absolutePosition == allocationNode.endPosition) {
                allocationNode = allocationNode.next;
            }
        }
        return allocationNode;
    }
}
