package app.ixrevan;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * MD5 message digest calculator.
 */
public class TextCodec {

    /**
     * Initialise the context and reset the MD5 state.
     */
    public TextCodec()
    {
        // Starts with the MD5 initial values and zero count, and marks the final state invalid so
        // the first finish() computes a digest.
        reset();
    }

    /**
     * Print the digest for each of the specified files.
     *
     * @param paths files to print digest
     */
    public static void printDigests(String paths[])
    {
        // An empty argument list prints only the usage message to stderr and hashes nothing.
        if (paths.length == 0)
            System.err.println("Please specify a file.");
        else
            for (int i = 0; i < paths.length; i++)
            {
                // Each file has its own try, so an unreadable file prints its error to stderr and
                // the rest are still hashed.
                try
                {
                    System.out.println(hexDigest(new File(paths[i])) + ' ' + paths[i]);
                }
                catch (java.io.IOException ex)
                {
                    System.err.println(ex.getMessage());
                }
            }
    }

    /**
     * Finish processing, return the 16-byte hash code. If not
     * already done, pad the data to be processed and add current
     * message digest to digest state.
     *
     * @return byte[] digest byte array
     */
    public byte[] finish()
    {
        // A valid digestState means no update has happened since the last finish(), so the cached
        // state is returned without padding again.
        if (!digestState.valid)
        {
            // copy from main context to final
            digestState.copyFrom(context);
            // The bit count is taken before padding, because the padding updates below raise
            // digestState.count.
            long bits = digestState.count;

            // pad out to 56 mod 64
            int index  = (int) ((digestState.count >>> 3)&0x3f);
            // Example: index 3 gives 53 pad bytes (3 + 53 = 56), index 60 gives 60 (60 + 60 = 120,
            // 56 into the next block), index 56 gives a full 64. At least one byte is always
            // added, so the leading 0x80 is always present.
            int padLen = (index < 56) ? (56 - index) : (120 - index);
            // padLen is at most 64, the length of padding. Only digestState is padded, so the main
            // context can keep taking updates after finish().
            update(digestState, padding, 0, padLen);

            // The 8 length bytes bring the total to a multiple of 64, so the last block is
            // transformed and nothing stays buffered.
            encodeLength(digestState, bits);

            // This must come after the two update calls, since update() clears digestState.valid.
            digestState.valid = true;
        }

        // The four state words are written least significant byte first, giving 16 bytes.
        return toBytes(digestState.state, 16);
    }

    /**
     * Finish and return a hex-string version of the hash code.
     *
     * @return hex-string of the MD5 digest
     */
    public String finishHex()
    {
        return toHex(finish());
    }

    /**
     * Get digest of provided data.<p>
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @param input the data to hash
     *
     * @return the 16-byte digest array
     */
    public static byte[] digest(byte[] input)
    {
        TextCodec context = new TextCodec();

        context.update(input);

        return context.finish();
    }

    /**
     * Get digest of provided data as a hex string.
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @return  the 16-byte hex-string digest array
     *
     * @param input the data to hash
     */
    public static String hexDigest(byte[] input)
    {
        TextCodec context = new TextCodec();

        context.update(input);

        return context.finishHex();
    }

    /**
     * Get digest of provided data.<p>
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @return the 16-byte digest array
     *
     * @param input the InputStream to hash
     *
     * @exception IOException if there is a problem reading the stream
     */
    public static byte[] digest(InputStream input) throws java.io.IOException
    {
        TextCodec context = new TextCodec();
        // read() may fill less than the buffer; only the n bytes it returns are hashed.
        byte   buffer[]  = new byte[1024];
        int    n;

        while ((n = input.read(buffer)) != -1)
            context.update(buffer, n);

        return context.finish();
    }

    /**
     * Get digest of provided data as a hex string.
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @return  the 16-byte hex-string digest array
     *
     * @param input the InputStream to hash
     *
     * @exception IOException if there is a problem reading the stream
     */
    public static String hexDigest(InputStream input) throws java.io.IOException
    {
        TextCodec context = new TextCodec();
        byte   buffer[]  = new byte[1024];
        int    n;

        while ((n = input.read(buffer)) != -1)
            context.update(buffer, n);

        return context.finishHex();
    }


    /**
     * Get digest of provided data.<p>
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @param input the File to hash
     *
     * @return the 16-byte digest array
     *
     * @exception IOException if there is a problem with the file
     */
    public static byte[] digest(File input) throws java.io.IOException
    {
        // The stream is closed in the finally block on both success and failure; the catch
        // rethrows the same exception unchanged.
        InputStream in = new FileInputStream(input);
        try
        {
            return digest(in);
        }
        catch (java.io.IOException ex)
        {
            throw ex;
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Get digest of provided data as a hex string.
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @return the 16-byte hex-string digest array
     *
     * @param input the File to hash
     *
     * @exception IOException if there is a problem with the file
     */
    public static String hexDigest(File input) throws java.io.IOException
    {
        // Same close-in-finally pattern as digest(File).
        InputStream in = new FileInputStream(input);
        try
        {
            return hexDigest(in);
        }
        catch (java.io.IOException ex)
        {
            throw ex;
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Get digest of provided data.<p>
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @param input the data to hash
     *
     * @return the 16-byte digest array
     */
    public static byte[] digest(String input)
    {
        // getBytes() uses the platform default charset, so non-ASCII text can hash differently on
        // different platforms; the overload that takes an encoding avoids that.
        TextCodec context = new TextCodec();

        context.update(input);

        return context.finish();
    }

    /**
     * Get digest of provided data as a hex string.<p>
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @param input the data to hash
     *
     * @return the 16-byte hex-string digest array
     */
    public static String hexDigest(String input)
    {
        TextCodec context = new TextCodec();

        context.update(input);

        return context.finishHex();
    }

    /**
     * Get digest of provided data.<p>
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @param input the data to hash
     * @param encoding String specifying the input charset encoding of 'input'
     *
     * @return the 16-byte digest array
     *
     * @exception UnsupportedEncodingException if the specified encoding is not recognised
     */
    public static byte[] digest(String input, String encoding) throws java.io.UnsupportedEncodingException
    {
        TextCodec context = new TextCodec();

        context.update(input, encoding);

        return context.finish();
    }

    /**
     * Get digest of provided data as a hex string.<p>
     *
     * Handy static method - encapsulates all the object
     * creation, update hashing and finish calls.
     *
     * @param input the data to hash
     * @param encoding String specifying the input charset encoding of 'input'
     *
     * @exception UnsupportedEncodingException if the specified encoding is not recognised
     *
     * @return the 16-byte hex-string digest array
     */
    public static String hexDigest(String input, String encoding) throws java.io.UnsupportedEncodingException
    {
        TextCodec context = new TextCodec();

        context.update(input, encoding);

        return context.finishHex();
    }


    /**
     * Reset the state of this object.<p>
     *
     * The context is loaded with the MD5 initial values and
     * the final digest state is marked as invalid.
     */
    public void reset()
    {
        // Only the main context is reloaded; digestState is refreshed from it on the next
        // finish().
        context.reset();

        digestState.valid = false;
    }

    /**
     * Get current hex-string version of the hash code.<p>
     *
     * This method finalises the digest by calling finish().
     *
     * @return hex-string of the MD5 digest
     */
    public String toString()
    {
        // This finalises a copy of the context, so calling toString() does not stop further
        // updates.
        return finishHex();
    }

    /**
     * MD5 block update operation.<p>
     *
     * Continues an MD5 message-digest operation,
     * processing another message block, and updating the
     * context.<p>
     *
     * The context input is passed explicitly so that
     * the digest state context can make use of this method.
     *
     * @param context the context to use for this update
     * @param input the input data to hash
     * @param offset offset to start hashing data
     * @param inputLen length of input data to hash
     */
    private void update(MD5State context, byte input[], int offset, int inputLen)
    {
        // we've been updated, so reset the digest
        // state flag
        digestState.valid = false;
        int    mdi = 0;            int bufferIndex;
        int i   = 0;               int partLen;


        // A length that runs past the array end is cut to what remains. Example: offset 10 and
        // length 20 on a 16-byte array hashes 6 bytes.
        if ((offset + inputLen) > input.length)
            inputLen = input.length - offset;

        // mdi is the number of bytes already held in context.buffer: (bits / 8) mod 64.
        mdi = (int) ((context.count >>> 3) & 0x3f);

        // count is kept in bits, so the byte length is multiplied by 8.
        context.count += ((long) inputLen << 3);

        // partLen is the number of bytes still needed to complete the buffered block.
        partLen = 64 - mdi;

        // Example: mdi 10 and inputLen 200 give partLen 54. The buffer block is transformed, then
        // input blocks starting at 54 and 118, then i stops at 182 and 18 bytes go to the buffer
        // at 0.
        if (inputLen >= partLen)
        {
            System.arraycopy(input, offset, context.buffer, mdi, partLen);

            transform(context, toWords(context.buffer, 64, 0));

            // i + 63 < inputLen holds only while a whole 64-byte block remains in the input; those
            // blocks are transformed straight from input, without copying.
            for (i = partLen; (i + 63) < inputLen; i += 64)
                transform(context, toWords(input, 64, i + offset));

            // The buffer was consumed, so the leftover bytes start at its beginning.
            mdi = 0;
        }

        // When the block was not completed, i is still 0 and all input is appended after the mdi
        // bytes already buffered.
        if (i < inputLen)
        {
            bufferIndex = mdi;

            for (int j = i; j < inputLen; j++)
            {
                context.buffer[bufferIndex + j - i] = input[j + offset];
            }
        }
    }

    /**
     * MD5 block update operation.<p>
     *
     * Continues an MD5 message-digest operation,
     * processing another message block, and updating the
     * internal digest context state.
     *
     * @param input the input data to hash
     * @param offset offset to start hashing data
     * @param inputLength length of input data to hash
     */
    public void update(byte input[], int offset, int inputLength)
    {
        // Public updates always feed the main context; digestState is touched only by finish().
        update(context, input, offset, inputLength);
    }


    /**
     * MD5 block update operation.<p>
     *
     * Continues an MD5 message-digest operation,
     * processing another message block of specified length
     * taken from the start of the provided data, and updating the
     * internal digest context state.
     *
     * @param input the input data to hash
     * @param inputLength length of input data to hash
     */
    public void update(byte input[], int inputLength)
    {
        update(input, 0, inputLength);
    }

    /**
     * MD5 block update operation.<p>
     *
     * Continues an MD5 message-digest operation,
     * processing another message block, and updating the
     * internal digest context state.<p>
     *
     * Note that no checks are performed on the parameters you
     * provide, so you must ensure that your input data is not null.
     *
     * @param input the input data to hash
     */
    public void update(byte input[])
    {
        // A null array throws NullPointerException here, when input.length is read.
        update(input, 0, input.length);
    }

    /**
     * MD5 block update operation.<p>
     *
     * Continues an MD5 message-digest operation,
     * processing a single byte, and updating the
     * internal digest context state.
     *
     * @param input the input byte to hash
     */
    public void update(byte input)
    {
        // A new one-element array is allocated for each byte.
        byte buffer[] = new byte[1];

        buffer[0] = input;

        update(buffer, 1);
    }

    /**
     * Finalize the long count and copy it into the
     * context's bit-ordered byte array.
     *
     * @param context the MD5State whose length to update
     *
     * @param bits the long count of the data processed so far.
     */
    private void encodeLength(MD5State context, long bits)
    {
        // The 64-bit bit count is stored least significant byte first. Example: 3 bytes hashed
        // gives bits 24, so length[0] is 0x18 and the rest are 0.
        byte length[] = new byte[8];

          length[0]  =  (byte) ((bits >>> 0) & 0xff);
          length[1]  =  (byte) ((bits >>> 8) & 0xff);
          length[2]  =  (byte) ((bits >>> 16) & 0xff);
          length[3]  =  (byte) ((bits >>> 24) & 0xff);
          length[4]  =  (byte) ((bits >>> 32) & 0xff);
          length[5]  =  (byte) ((bits >>> 40) & 0xff);
          length[6]  =  (byte) ((bits >>> 48) & 0xff);
          length[7]  =  (byte) ((bits >>> 56) & 0xff);

        // Hashed through the same update path, so the count also grows; the count was captured
        // earlier and is not affected.
        update(context, length, 0, 8);
    }


    /**
     * MD5 block update operation.<p>
     *
     * Continues an MD5 message-digest operation,
     * processing another message block, and updating the
     * internal digest context state.<p>
     *
     * The string is converted using the platform default charset.
     *
     * @param input the input data to hash
     */
    public void update(String input)
    {
        update(input.getBytes());
    }
    /**
     * MD5 block update operation.<p>
     *
     * Continues an MD5 message-digest operation,
     * processing another message block, and updating the
     * internal digest context state.<p>
     *
     * @param input the string whose content is to be processed.
     *
     * @param encoding String specifying the charset encoding of
     * the string.
     *
     * @exception UnsupportedEncodingException if the specified
     * encoding is not recognised.
     */
    public void update(String input, String encoding) throws java.io.UnsupportedEncodingException
    {
        update(input.getBytes(encoding));
    }

    /** context used to create final digest */
    private MD5State context = new MD5State(this);

    /** final digest state block */
    private MD5State digestState = new MD5State(this);

    /** input number block */
    private int words[] = new int[16];

    /** padding string for filling message end */
    static private final byte padding[] =
    {
     (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
     0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Convert byte array to hex string.
     *
     * @param input the byte array to convert
     *
     * @return hex-string representation of 'input'
     */
    private static String toHex(byte input[])
    {
        // Each byte becomes exactly two hex characters, so 16 bytes give 32.
        StringBuffer result = new StringBuffer(input.length * 2);

        for (int i = 0; i < input.length; i++)
        {
            // The mask undoes sign extension. Example: (byte) 0xf0 is -16 and becomes 240, printed
            // as "f0".
            int ch = input[i] & 0xff;

            // Integer.toHexString drops leading zeros, so 0x0a would print as "a" without this.
            if (ch < 16) result.append("0");

            result.append(Integer.toHexString(ch));
        }

        return result.toString();
    }

    // Round 1 step: F(B, C, D) = (B & C) | (~B & D)
    private static int stepF(int A, int B, int C, int D, int data, int s, int ac)
    {
        // int addition wraps modulo 2^32, which is the arithmetic MD5 requires.
        int num = A + ((B & C) | ((~B) & D))  + data + ac;

        // Rotate left by s; >>> keeps the high bits from sign-filling. s is between 4 and 23, so
        // 32 - s stays in range.
        return ((num << s) | (num >>> (32 -s))) + B;
    }
    // Round 2 step: G(B, C, D) = (B & D) | (C & ~D)
    private static int stepG(int A, int B, int C, int D, int data, int s, int ac)
    {
        int num = A + ((B & D) | (C & (~D)))+ data+ac;

        return ((num << s) | (num >>> (32-s))) + B;
    }
    // Round 3 step: H(b, c, d) = b ^ c ^ d
    private static int stepH(int a, int b, int c, int d, int data, int s, int ac)
    {
        int num = a + (b ^ c ^ d) + data + ac;

        return ((num << s) | (num >>> (32 -s))) + b;
    }
    // Round 4 step: I(b, c, d) = c ^ (b | ~d)
    private static int stepI(int a, int b, int c, int d, int data, int s, int ac)
    {
        int num = a + (c ^ (b | (~d))) + data + ac;

        return ((num << s) | (num >>> (32 -s))) + b;
    }

    /**
     * Convert internal integer array representation
     * to a byte array.<p>
     *
     * Conversion is little-endian, least significant byte first.
     *
     * @param input the int array to convert
     * @param inputBytes the number of bytes to process
     *
     * @return byte array of 'input'
     */
    private static byte[] toBytes(int input[], int inputBytes)
    {
        // inputBytes must be a multiple of 4 and no more than 4 * input.length; 16 reads four
        // words.
        byte output[] = new byte[inputBytes];

        int idx = 0;
        for (int i = 0; i < inputBytes; i += 4)
        {
            output[i]     =  (byte) (input[idx]         & 0xff);
            output[i + 1] =  (byte) ((input[idx] >>> 8) & 0xff);
            output[i + 2] =  (byte) ((input[idx] >>> 16) & 0xff);
            output[i + 3] =  (byte) ((input[idx] >>> 24) & 0xff);
            idx++;
        }

        return output;
    }

    /**
     * Convert input byte array into internal integer array
     * of 32-bit integers.<p>
     *
     * @param input the byte array to convert
     * @param inputBytes the number of bytes to process
     *
     * @return int array of input
     */
    private int[] toWords(byte input[], int inputBytes, int inputOffset)
    {
        int idx = 0;

        for (int i = 0; i < inputBytes; i = i + 4)
        {
            // Four bytes make one word, least significant byte first; each byte is masked so a
            // negative byte does not set the high bits.
            words[idx] =
                (input[i+inputOffset] & 0xff) |
                ((input[i + 1+inputOffset] & 0xff) << 8) |
                ((input[i + 2+inputOffset] & 0xff) << 16) |
                ((input[i + 3+inputOffset] & 0xff) << 24);

            idx++;
        }

        // This returns the shared words array, which the next call overwrites. The block must be
        // transformed before toWords runs again, and one instance must not be updated from two
        // threads at once.
        return words;
    }


    /**
     * MD5 basic transformation.<p>
     *
     * Transforms state based on block of data.<p>
     *
     * @param context the MD5State to transform.
     *
     * @param block the 16 words to process
     */
    static private void transform(MD5State context, int[] block)
    {
        // initialise a b c d
        int a = context.state[0];
        // The step functions work on local copies; context.state changes only at the end.
        int b = context.state[1];
        int c = context.state[2];
        int d = context.state[3];

        // run first round of transformations
        a = stepF(a, b, c, d, block[ 0],  7, 0xd76aa478); /*  1 */
        // The word index, shift and constant of every step are fixed by MD5; changing any one of
        // them changes every digest.
        d = stepF(d, a, b, c, block[ 1], 12, 0xe8c7b756); /*  2 */
        c = stepF(c, d, a, b, block[ 2], 17, 0x242070db); /*  3 */
        b = stepF(b, c, d, a, block[ 3], 22, 0xc1bdceee); /*  4 */
        a = stepF(a, b, c, d, block[ 4],  7, 0xf57c0faf); /*  5 */
        d = stepF(d, a, b, c, block[ 5], 12, 0x4787c62a); /*  6 */
        c = stepF(c, d, a, b, block[ 6], 17, 0xa8304613); /*  7 */
        b = stepF(b, c, d, a, block[ 7], 22, 0xfd469501); /*  8 */
        a = stepF(a, b, c, d, block[ 8],  7, 0x698098d8); /*  9 */
        d = stepF(d, a, b, c, block[ 9], 12, 0x8b44f7af); /* 10 */
        c = stepF(c, d, a, b, block[10], 17, 0xffff5bb1); /* 11 */
        b = stepF(b, c, d, a, block[11], 22, 0x895cd7be); /* 12 */
        a = stepF(a, b, c, d, block[12],  7, 0x6b901122); /* 13 */
        d = stepF(d, a, b, c, block[13], 12, 0xfd987193); /* 14 */
        c = stepF(c, d, a, b, block[14], 17, 0xa679438e); /* 15 */
        b = stepF(b, c, d, a, block[15], 22, 0x49b40821); /* 16 */

        // run second round of transformations
        a = stepG(a, b, c, d, block[ 1],  5, 0xf61e2562); /* 17 */
        d = stepG(d, a, b, c, block[ 6],  9, 0xc040b340); /* 18 */
        c = stepG(c, d, a, b, block[11], 14, 0x265e5a51); /* 19 */
        b = stepG(b, c, d, a, block[ 0], 20, 0xe9b6c7aa); /* 20 */
        a = stepG(a, b, c, d, block[ 5],  5, 0xd62f105d); /* 21 */
        d = stepG(d, a, b, c, block[10],  9, 0x02441453); /* 22 */
        c = stepG(c, d, a, b, block[15], 14, 0xd8a1e681); /* 23 */
        b = stepG(b, c, d, a, block[ 4], 20, 0xe7d3fbc8); /* 24 */
        a = stepG(a, b, c, d, block[ 9],  5, 0x21e1cde6); /* 25 */
        d = stepG(d, a, b, c, block[14],  9, 0xc33707d6); /* 26 */
        c = stepG(c, d, a, b, block[ 3], 14, 0xf4d50d87); /* 27 */
        b = stepG(b, c, d, a, block[ 8], 20, 0x455a14ed); /* 28 */
        a = stepG(a, b, c, d, block[13],  5, 0xa9e3e905); /* 29 */
        d = stepG(d, a, b, c, block[ 2],  9, 0xfcefa3f8); /* 30 */
        c = stepG(c, d, a, b, block[ 7], 14, 0x676f02d9); /* 31 */
        b = stepG(b, c, d, a, block[12], 20, 0x8d2a4c8a); /* 32 */

        // run third round of transformations
        a = stepH(a, b, c, d, block[ 5],  4, 0xfffa3942); /* 33 */
        d = stepH(d, a, b, c, block[ 8], 11, 0x8771f681); /* 34 */
        c = stepH(c, d, a, b, block[11], 16, 0x6d9d6122); /* 35 */
        b = stepH(b, c, d, a, block[14], 23, 0xfde5380c); /* 36 */
        a = stepH(a, b, c, d, block[ 1],  4, 0xa4beea44); /* 37 */
        d = stepH(d, a, b, c, block[ 4], 11, 0x4bdecfa9); /* 38 */
        c = stepH(c, d, a, b, block[ 7], 16, 0xf6bb4b60); /* 39 */
        b = stepH(b, c, d, a, block[10], 23, 0xbebfbc70); /* 40 */
        a = stepH(a, b, c, d, block[13],  4, 0x289b7ec6); /* 41 */
        d = stepH(d, a, b, c, block[ 0], 11, 0xeaa127fa); /* 42 */
        c = stepH(c, d, a, b, block[ 3], 16, 0xd4ef3085); /* 43 */
        b = stepH(b, c, d, a, block[ 6], 23, 0x04881d05); /* 44 */
        a = stepH(a, b, c, d, block[ 9],  4, 0xd9d4d039); /* 45 */
        d = stepH(d, a, b, c, block[12], 11, 0xe6db99e5); /* 46 */
        c = stepH(c, d, a, b, block[15], 16, 0x1fa27cf8); /* 47 */
        b = stepH(b, c, d, a, block[ 2], 23, 0xc4ac5665); /* 48 */

        // run fourth round of transformations
        a = stepI(a, b, c, d, block[ 0],  6, 0xf4292244); /* 49 */
        d = stepI(d, a, b, c, block[ 7], 10, 0x432aff97); /* 50 */
        c = stepI(c, d, a, b, block[14], 15, 0xab9423a7); /* 51 */
        b = stepI(b, c, d, a, block[ 5], 21, 0xfc93a039); /* 52 */
        a = stepI(a, b, c, d, block[12],  6, 0x655b59c3); /* 53 */
        d = stepI(d, a, b, c, block[ 3], 10, 0x8f0ccc92); /* 54 */
        c = stepI(c, d, a, b, block[10], 15, 0xffeff47d); /* 55 */
        b = stepI(b, c, d, a, block[ 1], 21, 0x85845dd1); /* 56 */
        a = stepI(a, b, c, d, block[ 8],  6, 0x6fa87e4f); /* 57 */
        d = stepI(d, a, b, c, block[15], 10, 0xfe2ce6e0); /* 58 */
        c = stepI(c, d, a, b, block[ 6], 15, 0xa3014314); /* 59 */
        b = stepI(b, c, d, a, block[13], 21, 0x4e0811a1); /* 60 */
        a = stepI(a, b, c, d, block[ 4],  6, 0xf7537e82); /* 61 */
        d = stepI(d, a, b, c, block[11], 10, 0xbd3af235); /* 62 */
        c = stepI(c, d, a, b, block[ 2], 15, 0x2ad7d2bb); /* 63 */
        b = stepI(b, c, d, a, block[ 9], 21, 0xeb86d391); /* 64 */

        // The block result is added to the previous state, not put in its place.
        context.state[0] += a;
        context.state[1] += b;
        context.state[2] += c;
        context.state[3] += d;
    }
}
