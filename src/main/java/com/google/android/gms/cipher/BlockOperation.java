/*
 * Declares a contract that transforms an input byte array into a caller-supplied output array.
 */
package com.google.android.gms.cipher;

interface BlockOperation {
  void transform(final byte input[], final byte output[]);
}
