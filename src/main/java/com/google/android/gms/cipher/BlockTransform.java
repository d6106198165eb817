package com.google.android.gms.cipher;

/** One fixed sequence of bitwise updates run in place over the words of a {@link CipherState}. */
interface BlockTransform {
  void transform(byte[] input, byte[] output);
}
