/*
 * Turns a hexadecimal string into a byte array, two characters per byte, with a hand-written digit
 * lookup.
 */
package com.ralnolix.cn.util;

public class Cryptogram {
	
	private static byte[] defaultIV={0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08};
 
	/**
	 * Maps one character "0" to "9" and "A" to "F" onto 0 to 15. Lowercase letters and any other
	 * character give 0 without error.
	 */
	private static byte chr2hex(String chr)
	{
		int intchr;
		if (chr.equals("0")) {intchr=0;
		}else if(chr.equals("1")){intchr=1;
		}else if(chr.equals("2")){intchr=2;
		}else if(chr.equals("3")){intchr=3;
		}else if(chr.equals("4")){intchr=4;
		}else if(chr.equals("5")){intchr=5;
		}else if(chr.equals("6")){intchr=6;
		}else if(chr.equals("7")){intchr=7;
		}else if(chr.equals("8")){intchr=8;
		}else if(chr.equals("9")){intchr=9;
		}else if(chr.equals("A")){intchr=10;
		}else if(chr.equals("B")){intchr=11;
		}else if(chr.equals("C")){intchr=12;
		}else if(chr.equals("D")){intchr=13;
		}else if(chr.equals("E")){intchr=14;
		}else if(chr.equals("F")){intchr=15;
		}else {intchr=0;}
		
		return (byte)intchr;
	}
	
	/**
	 * The array holds length / 2 bytes, so a trailing odd character is ignored. "1F" gives 1*16+15
	 * = 31; "FF" gives 255, which the cast stores as -1. An empty string gives an empty array.
	 */
	public static byte[] HexStringToByteArray(String s)
	{
		byte buf[] = new byte[s.length() / 2];
		for(int i = 0; i < buf.length; i++)
			buf[i] = (byte)(chr2hex(s.substring(i * 2, i * 2 + 1)) * 16 + chr2hex(s.substring(i * 2 + 1, i * 2 + 2)));

		return buf;
	}

}
