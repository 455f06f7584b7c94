package app.ixrevan;

/*
 * Holds state of an MD5 digest.
 */
class MD5State
{
    /** Valid state of this signature?
     */
    public boolean valid;

    /** MD5 state (4 32-bit words).
     */
    public int[] state;

    /** Number of bits, modulo 2^64.
     */
    public long count;

    /** 64 bytes of input (1 512-bit block)
     */
    public byte[] buffer;

    /** Reset state.
     */
    public void reset()
    {
        /* Load magic constants. */
        state[0] = 0x67452301;
        // These are the standard MD5 starting words. The buffer is not cleared, because count
        // decides how much of it is valid.
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;

        count = 0;
    }

    /** MD5State constructor.
     */
    public MD5State(final TextCodec owner)
    {
        this.owner = owner;
        // A new state counts as valid; TextCodec.reset() clears the flag on its digestState.
        valid = true;
        state = new int[4];
        buffer = new byte[64];

        reset();
    }

    /** Copy from another instance of MD5State.
     */
    public void copyFrom(MD5State from)
    {
        // Copies element by element into this instance's own arrays, so later changes to from do
        // not reach this copy.
        System.arraycopy(from.buffer, 0, buffer, 0, buffer.length);
        System.arraycopy(from.state, 0, state, 0, state.length);
        valid = from.valid;
        count = from.count;
    }

    /** The TextCodec owning this MD5State object.
     */
    final TextCodec owner;
}
