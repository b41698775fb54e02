/*
 * Computes X25519 on Curve25519. Field elements are 32 little-endian int limbs of 8 bits each,
 * stored in int arrays at a given offset. x25519 clamps a copy of the secret and runs
 * montgomeryLadder, which builds projective (X, Z) pairs from the add, subtract, multiply and
 * square helpers. It then divides X by Z with invertFe and writes canonical bytes. The helpers
 * leave limbs only partly reduced; reduceFe folds bits from 2^255 upward back in times 19, since
 * 2^255 ≡ 19 mod p with p = 2^255 − 19.
 */
package unnamed;

public class Curve25519
{

    static byte basePoint[] = {9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    static int emptyInts[] = new int[0];
    public Curve25519()
    {
    }

    /**
     * Adds limb by limb, carrying through the first 31 limbs. The last limb takes the carry
     * unmasked and may exceed 8 bits. out may alias a or b, because each limb is read before it is
     * written.
     */
    static void addFe(int[] out, int outOff, int[] a, int aOff,
    		int[] b, int bOff)
    {
        int i = 0;
        int j = 0;
        short offset1 = 31;
        int temp;
        do
        {
            if(j >= offset1) {
                break;
            }
            temp = i + (a[j + aOff] + b[j + bOff]);
            out[j + outOff] = temp & 0xff;
            i = temp >>> 8;
            j++;
        }while(true);
        out[j + outOff] = (i + a[j + aOff] + b[j + bOff]);
    }

    /**
     * Computes a − b + 2p so no limb goes negative: 218 plus 0xff00 added at each of the 31 low
     * limbs sums to 218 + 2^256 − 256 = 2^256 − 38 = 2p.
     */
    static void subFe(int[] out, int outOff, int[] a, int aOff,
    		int[] b, int bOff)
    {
        int i = 218;
        int j = 0;
        for(; j < 31; j++)
        {
            int temp = i + (a[j + aOff] + 0xff00 - b[j + bOff]);
            out[j + outOff] = temp & 0xff;
            i = temp >>> 8;
        }
        out[j + outOff] = (i + a[j + aOff] - b[j + bOff]);
    }

    /**
     * The first pass carries every limb down to 8 bits. The top limb then keeps its low 7 bits,
     * and the cut-off value times 19 is added back from limb 0 in a second carry pass. Example: a
     * top limb of 0x80 becomes 0 and adds 19 to limb 0.
     */
    static void reduceFe(int[] fe, int offset){
        int j = 0;
        int i = 0;
        int temp;
        for(; j < 31; j++)
        {
            int tmp1 = i + fe[j + offset];
            fe[j + offset]=(tmp1 & 0xff);
            i = tmp1 >>> 8;
        }
       fe[j + offset] = i + fe[j + offset];
       temp=fe[j + offset];
       fe[j + offset]=(temp & 0x7f);
       i = 19 * (temp >>> 7);
       int m = 0;
       for(; m < 31; m++)
       {
           temp = i + fe[m + offset];
           fe[m + offset] = (temp & 0xff);
           i = temp >>> 8;
       }
        temp = i+fe[m + offset];
        fe[m + offset]= temp;
    }

    static void canonicalizeFe(int[] fe, int offset)
    {
        // The input is saved so that it can be put back, depending on the top bit after the addFe
        // step.
        int[] saved = new int[32];

        for(int i = 0; i < 32; i++) {
            saved[i] = fe[offset + i];
        }

        addFe(fe, 0, fe, 0, emptyInts, 0);
        // mask is all ones when bit 7 of the top limb is set and zero otherwise. The loop then
        // restores the saved copy in the first case and keeps the new value in the second, without
        // branching.
        int mask = -(fe[offset + 31] >>> 7 & 1);
        for(int j = 0; j < 32; j++)
        {
            int original = saved[j];
            int current = fe[j + offset];
            fe[j + offset] = current^((current ^ original) & mask);
        }

    }

    /**
     * Schoolbook product folded mod p. For output limb i, pairs whose indices sum to i are added
     * directly, and pairs summing to i + 32 are added times 38, because 2^256 ≡ 38 mod p. out must
     * not alias a or b, since out limbs are written while later input limbs are still read.
     */
    static void mulFe(int[] out, int outOff, int[] a, int aOff,
    		int[] b, int bOff)
    {
        int firstMul = -1;
        int mul_1 = 38;
        for(int i = 0; i < 32; i++)
        {
            int ac03 = 0;
            int j = 0;
            for(; j <= i; j++) {
                ac03 += a[j+aOff] * b[(i - j)+bOff];
            }

            for(j = i + 1; j < 32; j++) {
                if(firstMul == -1)
                {
                    firstMul = a[j +aOff ] * mul_1;
                    int temp = firstMul;
                    int c = 32+ i - j +bOff;
                    ac03 += b[c]*temp;
                }else
                {
                    ac03 += a[j +aOff ] * mul_1* b[(32 + i - j+bOff)];
                }
                
            }
            out[i + outOff] = ac03;

        }
        reduceFe(out, outOff);
    }

    /**
     * Multiplies by 121665, the Curve25519 ladder constant, carrying as it goes. Bits from 255
     * upward are cut from the top limb and added back times 19 in a second carry pass, as in
     * reduceFe.
     */
    static void mulSmallA24(int[] out,int[] in)
    {
        int c = 0;
        for(int i = 0; i < 31; i++)
        {
            c += in[i] * 121665;
            out[i]=c & 0xff;
            c >>>= 8;
        }

        c += in[31] * 121665;
        out[31]=c & 127;
        c = (c >>> 7);
        c = 19 * c;
        int j = 0;
        for(; j < 31; j++)
        {
            c += out[j];
            out[j]= (c & 0xff);
            c = (c >>> 8);
        }

        out[j]= (c+out[j]);
    }

    /**
     * Folds the same way as mulFe, but each cross product with k < i − k is summed once and then
     * doubled. For even i, the diagonal terms in[i/2]^2 and 38·in[i/2+16]^2 are added once.
     * Example: i = 2 gives 2·in0·in2 + in1^2, plus the 38-weighted terms whose indices sum to 34.
     * out must not alias in.
     */
    static void squareFe(int[] out, int outOff, int[] in, int inOff)
    {
        for(int i = 0; i < 32; i++)
        {
            int j = 0;
            int k = 0;
            for(; k < i - k; k++) {
                j += in[k + inOff] * in[(i - k) + inOff];
            }

            for(k = i + 1; k < (i + 32 - k); k++) {
                j += in[k + inOff] * 38 * in[(i + 32 - k) + inOff];
            }

            j *= 2;
            if((i & 1) == 0){
                j += in[i / 2 + inOff] * in[i / 2 + inOff] +
                        in[i / 2 + inOff + 16] * 38 * in[i / 2 + inOff + 16];
            } 
            out[outOff + i] = j;
        }

        reduceFe(out, outOff);
    }

    // bit == 1 swaps the inputs, bit == 0 keeps their order
    static void cswap(int[] out0, int[] out1, int[] in0, int[] in1, int bit)
    {
        int swap = bit - 1;
        for(int i = 0; i < 64; i++)
        {
            int temp = (in0[i] ^ in1[i]) & swap;
            out0[i] = in1[i] ^ temp;
            out1[i] = in0[i] ^ temp;
        }
    }

    /**
     * point holds x in limbs 0..31 and needs room for 64 ints. On return it holds X in 0..31 and Z
     * in 32..63 of the scalar multiple. xz starts as (1, 0) and xz1 as (x, 1). Each round doubles
     * one pair and adds the two, using x as their known difference.
     */
    static void montgomeryLadder(int point[], byte[] scalar)
    {
        int xz1[]=new int[64], xz[] = new int[64], xzSwapped[]= new int[64], xz1Swapped[]=new int[64];
        int xzNext[]=new int[64], xz1Next[]=new int[64], sumDiff[]=new int[64], sumDiff1[]=new int[64];
        int squares[]=new int[64], products[]=new int[64], productSumDiff[]=new int[64];
        int diffSquared[]=new int[32], squareDiff[]=new int[32], scaled[]=new int[32], scaledSum[]=new int[32];
        for(int i = 0; i < 32; i++)
            xz1[i] = point[i];
        xz1[32] = 1;
        for(int j = 33; j < 64; j++)
            xz1[j] = 0;

        xz[0] = 1;
        for(int k = 1; k < 64; k++)
            xz[k] = 0;
        // Clamping clears bit 255, so the ladder starts at bit 254. Bit b is read from byte b/8.
        for(int bitIndex = 254; bitIndex >= 0; bitIndex--)
        {
            int bit = (scalar[bitIndex / 8] & 0xff) >>> (bitIndex & 7) & 1;
            cswap(xzSwapped, xz1Swapped, xz, xz1, bit);
            addFe(sumDiff, 0, xzSwapped, 0, xzSwapped, 32);
            subFe(sumDiff, 32, xzSwapped, 0, xzSwapped, 32);
            addFe(sumDiff1, 0, xz1Swapped, 0, xz1Swapped, 32);
            subFe(sumDiff1, 32, xz1Swapped, 0, xz1Swapped, 32);
            squareFe(squares, 0, sumDiff, 0);
            squareFe(squares, 32, sumDiff, 32);
            mulFe(products, 0, sumDiff1, 0, sumDiff, 32);
            mulFe(products, 32, sumDiff1, 32, sumDiff, 0);
            addFe(productSumDiff, 0, products, 0, products, 32);
            subFe(productSumDiff, 32, products, 0, products, 32);
            squareFe(diffSquared, 0, productSumDiff, 32);
            // (x+z)^2 − (x−z)^2 equals 4xz; the doubled Z is 4xz·((x+z)^2 + 121665·4xz).
            subFe(squareDiff, 0, squares, 0, squares, 32);
            mulSmallA24(scaled, squareDiff);
            addFe(scaledSum, 0, scaled, 0, squares, 0);
            mulFe(xzNext, 0, squares, 0, squares, 32);
            mulFe(xzNext, 32, squareDiff, 0, scaledSum, 0);
            squareFe(xz1Next, 0, productSumDiff, 0);
            // The added point's Z uses the input x, which stays unchanged in point throughout the
            // loop.
            mulFe(xz1Next, 32, diffSquared, 0, point, 0);
            // Swapping back with the same bit leaves the sum in xz and the double in xz1 when the
            // bit is 1, and the reverse when it is 0.
            cswap(xz, xz1, xzNext, xz1Next, bit);
        }

        for(int index = 0; index < 64; index++)
            point[index] = xz[index];
    }

    /**
     * Raises in to p − 2 = 2^255 − 21, which by Fermat gives the inverse mod p; input 0 gives 0.
     * zN_M_0 holds in^(2^N − 1): z2_5_0 is in^22 · in^9 = in^31. Each loop, together with its two
     * leading squarings, makes N squarings; for example t1 becomes z2_10_0^(2^10) before the
     * multiply that gives in^(2^20 − 1). The last five squarings times in^11 give exponent 2^255 −
     * 32 + 11.
     */
    static void invertFe(int[] out, int outOff, int[] in, int inOff)
    {
        int[] z2 = new int[ 32];
        int[] z9 = new int[ 32];
        int[] z11 = new int[ 32];
        int[] t1 = new int[ 32];
        int[] t0 = new int[ 32];
        int[] z2_5_0 = new int[ 32];
        int[] z2_10_0 = new int[32];
        int[] z2_20_0 = new int[32];
        int[] z2_50_0 = new int[32];
        int[] z2_100_0 = new int[32];
        int PASCAL_NUM=2;
        int PASCAL_NUM_1=10;
        int PASCAL_NUM_2=20;
        int PASCAL_NUM_3=50;
        int PASCAL_NUM_4=100;
        squareFe(z2, 0, in, inOff);
        squareFe(t1, 0, z2, 0);
        squareFe(t0, 0, t1, 0);
        mulFe(z9, 0, t0, 0, in, inOff);
        mulFe(z11, 0, z9, 0, z2, 0);
        squareFe(t0, 0, z11, 0);
        mulFe(z2_5_0, 0, t0, 0, z9, 0);
        squareFe(t0, 0, z2_5_0, 0);
        squareFe(t1, 0, t0, 0);
        squareFe(t0, 0, t1, 0);
        squareFe(t1, 0, t0, 0);
        squareFe(t0, 0, t1, 0);
        mulFe(z2_10_0, 0, t0, 0, z2_5_0, 0);
        squareFe(t0, 0, z2_10_0, 0);
        squareFe(t1, 0, t0, 0);
        for(int i = PASCAL_NUM; i < PASCAL_NUM_1; i += 2)
        {
            squareFe(t0, 0, t1, 0);
            squareFe(t1, 0, t0, 0);
        }

        mulFe(z2_20_0, 0, t1, 0, z2_10_0, 0);
        squareFe(t0, 0, z2_20_0, 0);
        squareFe(t1, 0, t0, 0);
        for(int j = PASCAL_NUM; j < PASCAL_NUM_2; j += 2)
        {
            squareFe(t0, 0, t1, 0);
            squareFe(t1, 0, t0, 0);
        }

        mulFe(t0, 0, t1, 0, z2_20_0, 0);
        squareFe(t1, 0,t0, 0);
        squareFe(t0, 0,t1, 0);
        for(int k = PASCAL_NUM; k < PASCAL_NUM_1; k += 2)
        {
            squareFe(t1, 0, t0, 0);
            squareFe(t0, 0, t1, 0);
        }

        mulFe(z2_50_0, 0, t0, 0, z2_10_0, 0);
        squareFe(t0, 0, z2_50_0, 0);
        squareFe(t1, 0, t0, 0);
        for(int l = PASCAL_NUM; l < PASCAL_NUM_3; l += 2)
        {
            squareFe(t0, 0, t1, 0);
            squareFe(t1, 0, t0, 0);
        }

        mulFe(z2_100_0, 0, t1, 0, z2_50_0, 0);
        squareFe(t1, 0, z2_100_0, 0);
        squareFe(t0, 0, t1, 0);
        for(int i1 = PASCAL_NUM; i1 < PASCAL_NUM_4; i1 += 2)
        {
            squareFe(t1, 0, t0, 0);
            squareFe(t0, 0, t1, 0);
        }

        mulFe(t1, 0, t0, 0, z2_100_0, 0);
        squareFe(t0, 0, t1, 0);
        squareFe(t1, 0, t0, 0);
        for(int j1 = 2; j1 < PASCAL_NUM_3; j1 += 2)
        {
            squareFe(t0, 0, t1, 0);
            squareFe(t1, 0, t0, 0);
        }

        mulFe(t0, 0,t1, 0, z2_50_0, 0);
        squareFe(t1, 0,t0, 0);
        squareFe(t0, 0,t1, 0);
        squareFe(t1, 0,t0, 0);
        squareFe(t0, 0,t1, 0);
        squareFe(t1, 0,t0, 0);
        mulFe(out, outOff,t1, 0, z11, 0);
    }
    
    /**
     * secret and point must hold at least 32 bytes, and out receives 32; the return value is 0 on
     * every path. x_1 holds x, then X, at 0; Z at 32, which is inverted in place; and the affine
     * result at 64.
     */
    public static int x25519(byte out[],byte secret[],  byte[] point )
    {
            int[] x_1=new int[ 96];
            byte[]   scalar= new byte[ 32];
             for(int i = 0; i < 32; i++)
             {
                 scalar[i] =  secret[i];
             }
             // clamp the scalar
             scalar[0]= (byte)((scalar[0])&0xf8);
             // Clearing bit 255 and setting bit 254 fixes the first bit the ladder reads.
             scalar[31]=(byte)((scalar[31])&0x7f);
             scalar[31]=(byte)((scalar[31])|0x40);
            for(int j = 0; j < 32; j++)
                x_1[j] = point[j] & 0xff ;


             montgomeryLadder(x_1, scalar);
            invertFe(x_1, 32, x_1, 32);
            mulFe(x_1, 64, x_1, 0, x_1, 32);
            canonicalizeFe(x_1, 64);
            for(int k = 0; k < 32; k++)
                out[k] = (byte)x_1[64 + k];

           return 0;

    }

}
