/*
 * Turns a password into a printable letter token by running it through a DES-style cipher whose
 * round subkeys come from a fixed, generated letter key. The constructor stores the password,
 * falling back to SYSADM when it is empty, and resets the shared key buffer. getEncryptedString
 * then drives the rest in a fixed order: getKey fills the 128-char key, desInit builds the table
 * sp and clears kn, desSetKey loads kn from the key, desEncrypt runs sixteen rounds over the
 * eight-char block at the start of the space-padded password, and convertToPrintableChar maps each
 * char to two letters. The key and mode are static, so every instance shares them.
 */
package com.telvetix.java.sqlbase;

//SQLBASE Encrypted password generator
//*****************************************************

public class SqlbasePassword {

	static char ip[] = {};
	static char fp[] = {};


	static char ei[] = {};
	static char p32i [] = {
			(char) 16, (char) 7, (char) 20, (char) 21, (char) 29, (char) 12, (char) 28, (char) 17,
			(char) 1, (char) 15, (char) 23, (char) 26, (char) 5, (char) 18, (char) 31, (char) 10,
			(char) 2, (char) 8, (char) 24, (char) 14, (char) 32, (char) 27, (char) 3, (char) 9,
			(char) 19, (char) 13, (char) 30, (char) 6, (char) 22, (char) 11, (char) 4, (char) 25
	};

	static char pc1 [] = {};
	static char totrot [] = {};
	static char pc2 [] = {};


	/**
	 * Combined S-box and output-permutation table built by spinit: sp[i][j] is the 32-bit
	 * contribution of box i for 6-bit input j, so f only has to OR eight lookups.
	 */
	int sp[][] ;  //8 x 64
	/**
	 * Round subkeys, one row of eight chars per round; desInit zeroes them and desSetKey fills
	 * them from the key.
	 */
	char kn[][] ;  //16 x 8
	char iperm[][][];
	char fperm[][][];


	static char si[][] = {
			/* for C bits (numbered as per FIPS 46) 1 2 3 4 5 6 */
			{
				(char) 14, (char) 4, (char) 13, (char) 1, (char) 2, (char) 15, (char) 11,
				(char) 8, (char) 3, (char) 10, (char) 6, (char) 12, (char) 5, (char) 9, (char) 0,
				(char) 7,
				(char) 0, (char) 15, (char) 7, (char) 4, (char) 14, (char) 2, (char) 13, (char) 1,
				(char) 10, (char) 6, (char) 12, (char) 11, (char) 9, (char) 5, (char) 3, (char) 8,
				(char) 4, (char) 1, (char) 14, (char) 8, (char) 13, (char) 6, (char) 2, (char) 11,
				(char) 15, (char) 12, (char) 9, (char) 7, (char) 3, (char) 10, (char) 5, (char) 0,
				(char) 15, (char) 12, (char) 8, (char) 2, (char) 4, (char) 9, (char) 1, (char) 7,
				(char) 5, (char) 11, (char) 3, (char) 14, (char) 10, (char) 0, (char) 6, (char) 13
			},

			{
				(char) 15, (char) 1, (char) 8, (char) 14, (char) 6, (char) 11, (char) 3, (char) 4,
				(char) 9, (char) 7, (char) 2, (char) 13, (char) 12, (char) 0, (char) 5, (char) 10,
				(char) 3, (char) 13, (char) 4, (char) 7, (char) 15, (char) 2, (char) 8, (char) 14,
				(char) 12, (char) 0, (char) 1, (char) 10, (char) 6, (char) 9, (char) 11, (char) 5,
				(char) 0, (char) 14, (char) 7, (char) 11, (char) 10, (char) 4, (char) 13, (char) 1,
				(char) 5, (char) 8, (char) 12, (char) 6, (char) 9, (char) 3, (char) 2, (char) 15,
				(char) 13, (char) 8, (char) 10, (char) 1, (char) 3, (char) 15, (char) 4, (char) 2,
				(char) 11, (char) 6, (char) 7, (char) 12, (char) 0, (char) 5, (char) 14, (char) 9
			},

			{
				(char) 10, (char) 0, (char) 9, (char) 14, (char) 6, (char) 3, (char) 15, (char) 5,
				(char) 1, (char) 13, (char) 12, (char) 7, (char) 11, (char) 4, (char) 2, (char) 8,
				(char) 13, (char) 7, (char) 0, (char) 9, (char) 3, (char) 4, (char) 6, (char) 10,
				(char) 2, (char) 8, (char) 5, (char) 14, (char) 12, (char) 11, (char) 15, (char) 1,
				(char) 13, (char) 6, (char) 4, (char) 9, (char) 8, (char) 15, (char) 3, (char) 0,
				(char) 11, (char) 1, (char) 2, (char) 12, (char) 5, (char) 10, (char) 14, (char) 7,
				(char) 1, (char) 10, (char) 13, (char) 0, (char) 6, (char) 9, (char) 8, (char) 7,
				(char) 4, (char) 15, (char) 14, (char) 3, (char) 11, (char) 5, (char) 2, (char) 12
			},

			{
				(char) 7, (char) 13, (char) 14, (char) 3, (char) 0, (char) 6, (char) 9, (char) 10,
				(char) 1, (char) 2, (char) 8, (char) 5, (char) 11, (char) 12, (char) 4, (char) 15,
				(char) 13, (char) 8, (char) 11, (char) 5, (char) 6, (char) 15, (char) 0, (char) 3,
				(char) 4, (char) 7, (char) 2, (char) 12, (char) 1, (char) 10, (char) 14, (char) 9,
				(char) 10, (char) 6, (char) 9, (char) 0, (char) 12, (char) 11, (char) 7, (char) 13,
				(char) 15, (char) 1, (char) 3, (char) 14, (char) 5, (char) 2, (char) 8, (char) 4,
				(char) 3, (char) 15, (char) 0, (char) 6, (char) 10, (char) 1, (char) 13, (char) 8,
				(char) 9, (char) 4, (char) 5, (char) 11, (char) 12, (char) 7, (char) 2, (char) 14
			},

			{
				(char) 2, (char) 12, (char) 4, (char) 1, (char) 7, (char) 10, (char) 11, (char) 6,
				(char) 8, (char) 5, (char) 3, (char) 15, (char) 13, (char) 0, (char) 14, (char) 9,
				(char) 14, (char) 11, (char) 2, (char) 12, (char) 4, (char) 7, (char) 13, (char) 1,
				(char) 5, (char) 0, (char) 15, (char) 10, (char) 3, (char) 9, (char) 8, (char) 6,
				(char) 4, (char) 2, (char) 1, (char) 11, (char) 10, (char) 13, (char) 7, (char) 8,
				(char) 15, (char) 9, (char) 12, (char) 5, (char) 6, (char) 3, (char) 0, (char) 14,
				(char) 11, (char) 8, (char) 12, (char) 7, (char) 1, (char) 14, (char) 2, (char) 13,
				(char) 6, (char) 15, (char) 0, (char) 9, (char) 10, (char) 4, (char) 5, (char) 3
			},

			{
				(char) 12, (char) 1, (char) 10, (char) 15, (char) 9, (char) 2, (char) 6, (char) 8,
				(char) 0, (char) 13, (char) 3, (char) 4, (char) 14, (char) 7, (char) 5, (char) 11,
				(char) 10, (char) 15, (char) 4, (char) 2, (char) 7, (char) 12, (char) 9, (char) 5,
				(char) 6, (char) 1, (char) 13, (char) 14, (char) 0, (char) 11, (char) 3, (char) 8,
				(char) 9, (char) 14, (char) 15, (char) 5, (char) 2, (char) 8, (char) 12, (char) 3,
				(char) 7, (char) 0, (char) 4, (char) 10, (char) 1, (char) 13, (char) 11, (char) 6,
				(char) 4, (char) 3, (char) 2, (char) 12, (char) 9, (char) 5, (char) 15, (char) 10,
				(char) 11, (char) 14, (char) 1, (char) 7, (char) 6, (char) 0, (char) 8, (char) 13
			},

			{
				(char) 4, (char) 11, (char) 2, (char) 14, (char) 15, (char) 0, (char) 8, (char) 13,
				(char) 3, (char) 12, (char) 9, (char) 7, (char) 5, (char) 10, (char) 6, (char) 1,
				(char) 13, (char) 0, (char) 11, (char) 7, (char) 4, (char) 9, (char) 1, (char) 10,
				(char) 14, (char) 3, (char) 5, (char) 12, (char) 2, (char) 15, (char) 8, (char) 6,
				(char) 1, (char) 4, (char) 11, (char) 13, (char) 12, (char) 3, (char) 7, (char) 14,
				(char) 10, (char) 15, (char) 6, (char) 8, (char) 0, (char) 5, (char) 9, (char) 2,
				(char) 6, (char) 11, (char) 13, (char) 8, (char) 1, (char) 4, (char) 10, (char) 7,
				(char) 9, (char) 5, (char) 0, (char) 15, (char) 14, (char) 2, (char) 3, (char) 12
			},

			{
				(char) 13, (char) 2, (char) 8, (char) 4, (char) 6, (char) 15, (char) 11, (char) 1,
				(char) 10, (char) 9, (char) 3, (char) 14, (char) 5, (char) 0, (char) 12, (char) 7,
				(char) 1, (char) 15, (char) 13, (char) 8, (char) 10, (char) 3, (char) 7, (char) 4,
				(char) 12, (char) 5, (char) 6, (char) 11, (char) 0, (char) 14, (char) 9, (char) 2,
				(char) 7, (char) 11, (char) 4, (char) 1, (char) 9, (char) 12, (char) 14, (char) 2,
				(char) 0, (char) 6, (char) 10, (char) 13, (char) 15, (char) 3, (char) 5, (char) 8,
				(char) 2, (char) 1, (char) 14, (char) 7, (char) 4, (char) 10, (char) 8, (char) 13,
				(char) 15, (char) 12, (char) 9, (char) 0, (char) 3, (char) 5, (char) 6, (char) 11
			}
	};
	/**
	 * 128 is 16 rounds times 8 subkey chars, exactly what desSetKey reads.
	 */
	static int KEYLEN = 128;
	static int DESMODE128BYTE = 2;



	/**
	 * Static, so the mode set by one instance's desInit is the one every instance's desSetKey
	 * sees.
	 */
	static int desmode;
	static StringBuffer key;

	StringBuffer passWord;
	int lenOfPassword;
	StringBuffer encryptedString;
	int lenOfEncryptedString;

	/**
	 * Calling this with a null passWord throws NullPointerException on length(). lenOfPassword
	 * always ends up equal to the stored string's length; len only counts when it already matches.
	 */
	public SqlbasePassword(String passWord, int len){
		if (passWord.length() == 0 || passWord.equals("")){
			this.passWord = new StringBuffer ("SYSADM");
			this.lenOfPassword = 6;
		}else
 		{
			this.passWord = new StringBuffer(passWord);
			if (passWord.length() != len){
				this.lenOfPassword= passWord.length();
			}
			else{
				this.lenOfPassword= len;
			}
		}

		encryptedString = new StringBuffer();
		// The key is static, so building a new instance discards the key of every earlier
		// instance; getKey rebuilds it because its first char is 0 again.
		key = new StringBuffer();

		key.setLength(KEYLEN+2);
		for (int i=0;i<KEYLEN+2;i++) key.append((char)0);
		sp = new int[8][64];
		for (int i=0; i< 8;i++)
			for (int j=0;j<64;j++)
				sp[i][j]=0;

		kn = new char[16][8];
		for (int i=0; i< 16;i++)
			for (int j=0;j<8;j++)
				kn[i][j]=0;
	}

	/**
	 * Fills the first 128 chars with letters from a recurrence; e.g. i=0 stores 'A', then
	 * (65*29+0)%52 = 13, plus 'A' gives 'N'; i=1 stores 'N', then (78*29+1)%52 = 27, plus 'G'
	 * gives 'b'.
	 */
	public String getKey(){
		//build the key only when it has not been built yet
		if ( (key.charAt(0)) == 0){
			int c = 'A';
			for ( int i = 0; i < KEYLEN; i++) {
				key.setCharAt(i, (char)c);
				c = (c * 29 + i) % 52;
				// Values 0-25 map to 'A'-'Z' and 26-51 map past 'G' to 'a'-'z', so every key char
				// is a letter.
				c += (c < 26) ? 'A' : 'G';
			}
			key.setCharAt(KEYLEN, (char)0);
		}//end if key[0]
		return key.toString();
	}

	/**
	 * Returns 0 for modes 1 and 2 and 1 otherwise; getEncryptedString gives up with an empty
	 * string on any nonzero result. It must come before desSetKey because it replaces kn with
	 * zeros.
	 */
	public int desInit(int encryptMode){
		int keyIsBinary=1;
		desmode = encryptMode;


		sp = new int[8][64];
		for (int i=0; i< 8;i++)
			for (int j=0;j<64;j++)
				sp[i][j]=0;
		spinit();
		kn = new char[16][8];
		for (int i=0; i< 16;i++)
			for (int j=0;j<8;j++)
				kn[i][j]=0;
		if (encryptMode == 1 || encryptMode == 2)
			keyIsBinary = 0;

		return keyIsBinary;

	}

	/**
	 * In mode 2 copies the key sequentially, so kn[r][b] is key char r*8+b; in any other mode kn
	 * stays all zeros.
	 */
	public void desSetKey(StringBuffer key){

		int index = 0;

		if (desmode == 2)
		{
			for (int i=0; i< 16;i++)
				for (int j=0;j<8;j++)
					kn[i][j]=key.charAt(index++);
		}

	}

	/**
	 * Each input char becomes two letters in 'A'-'P', high nibble then low nibble; e.g. 0x3C gives
	 * 'D' (3) and 'M' (12). The result is exactly len*2 chars long.
	 */
	public StringBuffer convertToPrintableChar(StringBuffer  szBufBin, int len){
 		int i,j;
		StringBuffer  szBuf = new StringBuffer();
		szBuf.setLength(len*2);
 		for (j = 0,i=0; i < len; i++){
 			szBuf.setCharAt(j++, (char)((65  + (((szBufBin.charAt(i)&0xff) / 16) ))));
  			szBuf.setCharAt( j++, (char)((65  + ((szBufBin.charAt(i) & 0x0f)))));
 		}

		return szBuf;
	}


	/**
	 * Encrypts chars 0-7 of buf in place, so buf must hold at least eight chars;
	 * getEncryptedString's padding ensures that.
	 */
	public void desEncrypt(StringBuffer buf){
		int i;
		int k;
		int right[] = new int[2];

		/* Set up permuted data in right[] */
		permute(buf, iperm, right);

		/* Swap as resulting from the permutation */
		right[0] = byteswap(right[0]);
		// permute puts char 3 in the top byte; the byte swap puts char 0 there instead, the order
		// f reads bits in.
		right[1] = byteswap(right[1]);

		/* Do the 16 rounds */
		for (i = 0; i < 16; i++)
			round(i, right);

		/* Final permutation */
		k = right[0];
		// round alternates which half it updates, so no swap happens between rounds; one swap here
		// reverses the last round's placement.
		right[0] = right[1];
		right[1] = k;

		right[0] = byteswap(right[0]);
		right[1] = byteswap(right[1]);

		// Unpacks the two halves back into chars 0-7 of buf, low byte first, undoing the packing
		// done by the first permute.
		permute(right, fperm, buf);

	}
	public void desDone(){

	}

	/**
	 * Packs chars 0-3 into outblock[0] and chars 4-7 into outblock[1], the lower index in the
	 * lower byte.
	 */
	private void permute(StringBuffer inblock, char p[][][], int outblock[]){
  		StringBuffer b = inblock;

  		outblock[0] = (((int)(b.charAt(3) )) << 24) + (((int)(b.charAt(2) )) << 16)+(((int)(b.charAt(1) )) << 8) + ((int)(b.charAt(0) ));
 		outblock[1] = (((int)(b.charAt(7) )) << 24) + (((int)(b.charAt(6) )) << 16)+(((int)(b.charAt(5) )) << 8) + ((int)(b.charAt(4) ));

	}

	/**
	 * Writes each int back as four chars, lowest byte first, into positions 0-7 of outblock, which
	 * must already hold eight chars.
	 */
	private void permute(int inblock[], char p [][][], StringBuffer outblock){

 	     outblock.setCharAt(0, (char) (inblock[0] & 0xFF));
	     outblock.setCharAt(1,(char) ((inblock[0] >> 8) & 0xFF));
	     outblock.setCharAt(2, (char)((inblock[0] >> 16) & 0xFF));
	     outblock.setCharAt(3, (char)((inblock[0] >> 24) & 0xFF));
	     outblock.setCharAt(4, (char) (inblock[1] & 0xFF));
	     outblock.setCharAt(5,(char) ((inblock[1] >> 8) & 0xFF));
	     outblock.setCharAt(6, (char)((inblock[1] >> 16) & 0xFF));
	     outblock.setCharAt(7, (char)((inblock[1] >> 24) & 0xFF));
    }

	/**
	 * Even rounds update block[0] from block[1] and odd rounds update block[1] from block[0], so
	 * rounds 0 and 1 touch different halves.
	 */
	private void round(int num, int block[]){
 		if ((num&1) > 0)
		{
 			block[1]^=f(block[0], kn[num]) ;
		}
   		else
		{
 			block[0]^=f(block[1], kn[num]);
		}


 	 }

	/**
	 * Cuts t into eight overlapping 6-bit groups, XORs each with one subkey char, masks to 6 bits,
	 * and ORs the matching sp entries into z.
	 */
	private int f(int t, char x[]){
		int a,b	,z;
		// Rotates t right by one and keeps the top six bits, so the first group is bit 0 of t
		// followed by bits 31 to 27.
		a = t >>> 1;
		if ((t&1)==1) a |= (1 << 31);
		a >>>= 26;
		a^=x[0];
		z =sp[0][a&0x3f];
		a = t >>> 1;
		// (t>>>1)>>>22 equals t>>>23, so after masking this group is bits 28 to 23; each later
		// group moves four bits down.
		a = a >>> 22;
		a ^= x[1];
		a &= 0x3f;
		z|=sp[1][a];

		a = t >>> 1;
		a = a >>> 18;
		a ^= x[2];
		a &= 0x3f;
		z|=sp[2][a];
		a = t >>> 1;
		a = a >>>14;
		a ^= x[3];
		a &= 0x3f;
		z|=sp[3][a];
		a = t >>> 1;
		a = a >>> 10;
		a ^= x[4];
		a &= 0x3f;
		z|=sp[4][a];
		a = t >>> 1;
		a = a >>> 6;
		a ^= x[5];
		a &= 0x3f;
		z|=sp[5][a];
		a = t >>> 1;
		a = a >>> 2;
		a ^= x[6];
		a &= 0x3f;
		z|=sp[6][a];

		b = t;

		// Rotates t left by one, so the last group's low six bits are bits 4 to 0 followed by bit
		// 31, wrapping around like the first group.
		a =  b << 1;
 		if ( (b&0x80000000) == 0x80000000)
		{
			a |= 1;
		}
		a ^= x[7];
		a &= 0x3F;
		z|=sp[7][a];


		return z ;
	 }

	/**
	 * Example: "CLEMENT" has 7 chars, so one space pads it to 8, lenOfEncryptedString becomes 16,
	 * and 16 letters are returned.
	 */
	public String getEncryptedString(){


		getKey();
		// getKey must run first since desSetKey reads the key it builds; mode 2 makes desInit
		// return 0, so this branch is taken.
		if ( desInit(DESMODE128BYTE) != 0)
		{
			 return "";

		}
		else{
			this.desSetKey(SqlbasePassword.key);
			int slen= 0;

			encryptedString = new StringBuffer(passWord.toString());

			   lenOfEncryptedString = lenOfPassword;
		 	// Pad count is 0 when the length is already a multiple of 8, else 8 minus the
		 	// remainder; 7 chars give 1, 8 give 0.
		 	slen = lenOfEncryptedString % 8;
		  	if (slen > 0)
		  	{
		  		slen = 8 - slen;
		  	}

			/* pad with spaces up to a multiple of 8 */
			for ( int i =0; i < slen; i++ ) encryptedString.append(" ");
 			lenOfEncryptedString += slen ;
			// Doubled because each char becomes two letters; slen below recovers the padded char
			// count.
			lenOfEncryptedString *= 2; /* make it double the length */

			slen =  lenOfEncryptedString / 2;
 			 this.desEncrypt(encryptedString);
   			//print the encrypted string in printable characters.
   			StringBuffer p = this.convertToPrintableChar(encryptedString, slen);
   			 this.desDone();
 			return p.toString();

		}
	}
	/**
	 * Reports the printable length from the last getEncryptedString call, and 0 before any call.
	 */
	public int getLenOfEncryptedString(){
		return lenOfEncryptedString;
	}


	/**
	 * First builds pk, the inverse of p32i: pk[i] is the index j with p32i[j] equal to i+1, e.g.
	 * p32i[8] is 1, so pk[0] is 8.
	 */
	private void spinit(){
		int  pk[];
		int     k, z;

 		pk=new int[32];

 	 	for ( int i = 0; i < 32; i++)
		{
    		for ( int j = 0; j < 32; j++)
				if ( (p32i[j]-1) == i)
				{
				k = j;
				pk[i] = k;
				break;

				}
		}

 		for (int  i = 0; i < 8; i++)
		{
 			for (int  j = 0; j < 64; j++)
			{
				// Outer bits 5 and 0 of j pick the row and bits 4-1 the column; e.g. j=33 gives in
				// = 32|16|0 = 48, row 3, column 0.
				int  w, in;
 				in = (j & (1<<5)) | (((j & 1) > 0) ? 16 : 0) |
  				     ((j >> 1) & 0xF);
				w = si[i][in];
				z = 0;
				// Each of the four box output bits, most significant first, lands at bit
				// 31-pk[4*i+l], merging the permutation into the table.
				for (int l = 0; l < 4; l++)
 					if ((w & (8>>l)) > 0)
  						z = (int) (z | (long)1 << (31 - pk[4*i+l]));
  				sp[i][j] = z;
   			}
		}

	}

 	/**
 	 * Reverses the byte order, e.g. 0x11223344 becomes 0x44332211; masking each byte keeps it
 	 * non-negative before shifting.
 	 */
 	private int byteswap(int x){
		int p=0;

		p=(((char)((x)&0xff))<<24)+(((char)((x>>>8)&0xff))<<16)+(((char)((x>>>16)&0xff))<<8)+((char)((x>>>24)&0xff));

		return p;

	}

 	/**
 	 * Copies all 512 sp entries as four bytes each, lowest byte first, filling the 2048-byte local
 	 * array exactly.
 	 */
 	public void Display(){
  		byte[] b = new byte[2048];
		int i,j;
		int k=0;
		for (i=0; i < 8; i++)
		     for (j=0; j < 64; j++)
		     {
		     	b[k++]=(byte)(sp[i][j] & 0xff);
		     	b[k++]=(byte)((sp[i][j] >>> 8) & 0xff);
		     	b[k++]=(byte)((sp[i][j] >>> 16) & 0xff);
		     	b[k++]=(byte)((sp[i][j] >>> 24) & 0xff);
		     }
	}

	/**
	 * Prints tokens for two explicit passwords and for an empty one, which falls back to SYSADM.
	 */
	public static void main(String[] args) {
 		SqlbasePassword p = new SqlbasePassword("sysadm",6);
		System.out.println("encrypted password = "+p.getEncryptedString());
  		p = new SqlbasePassword("CLEMENT",7);
  		System.out.println("encrypted password = "+p.getEncryptedString());
   		p = new SqlbasePassword("",0);
  		System.out.println("default encrypted password = "+p.getEncryptedString());



	}
}
