package br.com.ralrorix.android.util;

import java.util.Random;

public class UtilRandom {

		/**
		 * 16 characters drawn from 62 symbols: 0-9 are digits, 10-35 are A-Z and 36-61 are a-z.
		 * Each call draws from a new Random with its own seed, so calls in the same millisecond differ.
		 */
		public String generateRandomID() {
			StringBuffer id = new StringBuffer();
			Random r = new Random();

			for (int x = 0; x < 16; x++) {

				int index = r.nextInt(62);

				if (index < 10) {

					id.append((char) (index + '0'));

				} else if (10 <= index && index < 36) {

					index -= 10;

					id.append((char) (index + 'A'));

				} else {

					index -= 36;

					id.append((char) (index + 'a'));

				}
			}

			return id.toString();
		}

}
