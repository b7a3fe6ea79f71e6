/*
 * Two separate encodings live here. cipher_it replaces each character found in a fixed plain
 * alphabet with the character at the same index in a substitution alphabet, shifted by a rotating
 * offset seeded from an id; decode reverses this, and characters outside the alphabet pass through
 * unchanged. geo_cipher shifts and scales a double, prints it as thirteen digits, and maps each
 * digit through its own row of alphaconvert; geo_decipher undoes both steps. The two parts share
 * only base_number and the table.
 */
package nz.co.zenteto.util;

import java.util.Locale;

public class Cypher {

	/**
	 * Values for the decode argument of cipher_it: false encodes and true decodes.
	 */
	public final static boolean ENCODE = false;
	public final static boolean DECODE = true;

	private long id;

	public void setId(long _id) {
		id = _id;
	}

	public long getId() {
		return id;
	}

	/**
	 * Rows of ten characters. The digit at output position c is replaced by the character at that
	 * digit's index in row c, so only the first thirteen rows are ever read.
	 */
	String alphaconvert[] = {

	"17>HIMNT]{",",4<>HOU_kx","$)014689^~","#%/0BKLhtv",",PTVX[dv|~","*1=HMVXino",
			"*1;<V]^bew","*;AEUVfm|}","!#()2<Ckxz","*@GVYfgpr}",",9HIReijs|","!./0=CDGLe",
			"%+1<CNPQis",")7DHJSTej{","$%)C[invx}" };

	public String cipher_it(String cipher, long _id, boolean decode) {

		if (cipher == null || cipher.length() < 1) {
			return "";
		}

		// first half is the plain alphabet, second half the substitution alphabet
		String out = "z/>\u0101\u4e00\u00e9\u0113\u201c\u201d\u4e8b\u751f\u53ef\u5c0f\u90e8\u5176\u53d1\u9762\u73b0\u4e4b\u90a3\u6765\u5f00\u5929\u5e74\u5230\u5979\u5206\u770b\u014d\u5b9e\u4eec\u5fc3\u5b9a\u5730\u8fc7\u4eba\u79cd\u5bf9\u4ece\u80fd\u7406\u548c\u662f\u7740\u53bb\u4f46\u51fa\u7136\u65b9\u5f97\u591a\u4e86\u012b\u5b66\u7528\u5927\u6211\u5f53\u4e2a\u60f3\u016b\u800c\u4ed6\u65f6\u4f5c\u5c31\u6cd5\u4e3b\u5728\u56fd\u4e0a\u6210\u4e48\u540e\u8fd9\u8fdb\u4e2d\u4e0d\u4f60\u2019\u6ca1\u4f1a\u56e0\u6837\u7684\u8d77\u7ecf\u5b50\u4e9b\u8fd8\u672c\u884c\u52a8\u4ee5\u81ea\u8981\u53ea\u5bb6\u8bf4\u4e8e\u524d\u6709\u4e0b\u597d\u5982\u90fd\u2018\u91cc\u4e5f\u540c\u4e3a\u9053\u624015*mfHZDbjuv%6I@-VWBq&Ch\":YR]?S2yrcdl'GLONn(,P=Kk$!0FxMT8 Jo.UpX^t<eAga7QE)ws3i94[[Vve\u016b\u014d\u4e00\u2019\u201d\u5176\u884c\u4e0d\u7406\u8fc7\u52a8\u8fd8\u00e9\u548c\u5230\u597d\u8981\u5f00\u4e2a\u540e\u8bf4\u2018\u012b\u5728\u4e48\u65b9\u5b9a\u5bb6\u5982\u5929\u53ea\u5bf9\u4f46\u4e0a\u0101\u6765\u4e86\u6211\u90fd\u91cc\u5b9e\u81ea\u201c\u6210\u591a\u4e3a\u53ef\u51fa\u79cd\u4f5c\u662f\u80fd\u6837\u4e8b\u4e8e\u5f53\u5927\u53bb\u7684\u4ed6\u4e4b\u5730\u7136\u53d1\u56e0\u65f6\u4e2d\u5b66\u4f60\u5979\u5f97\u6240\u4e3b\u90a3\u770b\u540c\u751f\u60f3\u4ee5\u672c\u6cd5\u524d\u9762\u5b50\u8fd9\u5e74\u5c0f\u9053\u4eec\u4ece\u4eba\u0113\u5fc3\u7528\u90e8\u5c31\u6ca1\u4f1a\u5206\u8d77\u7ecf\u8fdb\u4e9b\u6709\u56fd\u800c\u73b0\u4e0b\u7740\u4e5f\"5&UD0Fn2'uEC->cH%K/kwIXZ4bGN1 YQOP@W(t]S,y=mAl7fzRh9sqxJ3^r*<?jp$agTB.6diM8!oL):";

		int keylen = out.length() / 2;
		int len;
		int i;
		String in;

		// Both lookups search only the first keylen characters of in. Encoding therefore maps a
		// plain index to the second half, and decoding maps a substitution index back into the
		// first half of the full string.
		if (decode) {
			in = out.substring(keylen);
		} else {
			in = out;
			out = in.substring(keylen);
		}

		String ret = "";
		len = cipher.length();
		int p;
		// Starts at id % 9, so id 20 gives 2. It rises by one for each mapped character and wraps
		// from 8 to 0, and decoding walks the same sequence when given the same id.
		float mod_offset = _id % 9;

		for (i = 0; i < len; i++) {
			char c = cipher.charAt(i);
			for (p = 0; p < keylen && (c != in.charAt(p)); p++) {
			}

			if (p < keylen)
			{
				// shift by a rotating offset derived from the id
				p += decode ? -mod_offset : mod_offset;
				// A single wrap is enough because the offset is never more than 8 either way,
				// which is far below keylen.
				if (p < 0) {
					p += keylen;
				} else if (p >= keylen) {
					p -= keylen;
				}

				ret += out.charAt(p);

				if (++mod_offset == 9)
					mod_offset = 0;

			} else {
				// Characters missing from the alphabet are copied unchanged and do not advance the
				// offset.
				ret += c;
			}
		}

		String s = new StringBuilder(ret).toString();

		return s;

	}



	public String geo_cipher(double gds) throws CypherException {

		String s = "";
		String valstr = "";

		try {
			// Zero-padded to 14 characters with 10 decimals. For gds 0, 207.123456789 * 2.38 =
			// 492.95382715782, which prints as 492.9538271578. Only results from 0 up to just
			// under 1000 (gds from about -207.12 to 213.04) keep three integer digits; a minus
			// sign or a fourth integer digit sends a non-digit to parseInt and raises
			// CypherException.
			valstr = String.format(Locale.US, "%014.10f", (gds + base_number) * 2.38);

			char[] split = valstr.toCharArray();

			int i = 0;
			int c = 0;

			for (char cc : split) {

				// skip the decimal point
				if (i == 3) {
					i++;
					continue;
				}

				// Digit d at position c selects the single character at index d of row c. In the
				// example above, the first output character is index 4 of row 0.
				s += alphaconvert[c].substring(Integer.parseInt("" + cc),
						Integer.parseInt(cc + "") + 1);

				i++;
				c++;
			}

		} catch (NumberFormatException ex) {
			throw new CypherException("NumberFormatException when ciphering",
					ex, valstr);
		}

		return s;
	}


	public double geo_decipher(String s) {
		double d = 0;
		String sd = "";

		// The literal 0.0 decodes to 0 without any table lookup.
		if (!s.equalsIgnoreCase("0.0")) {

			char[] split = s.toCharArray();

			int i = 0;
			int c = 0;

			for (char cc : split) {

				// Puts the decimal point back before the fourth character, rebuilding the
				// ddd.dddddddddd form.
				if (i == 3)
				{
					sd += ".";
				}

				// indexOf recovers the digit; a character that is not in its row appends -1
				// instead.
				sd += alphaconvert[c].indexOf(cc);

				i++;
				c++;
			}
			try {
				// Reverses the scaling and the shift; any parse failure leaves d at 0.
				d = (Double.parseDouble(sd) / 2.38) - base_number;
			} catch (NumberFormatException ex) {

			}
		}

		return d;
	}

	/**
	 * Added before scaling, so gds values in the range above land between 0 and 1000.
	 */
	private final double base_number = 207.123456789;
}
