package com.google.android.gms.cipher;

/**
 * Plays the caller's part: sets four words of each transform's set, calls each transform once
 * through BlockTransform and prints those words afterwards. Not part of the jar or the tests.
 */
public final class Example {
  private Example() {}

  public static void main(String[] args) {
    CipherState state = new CipherState();
    state.w00 = 0x12345678;
    state.w03 = 0x0f0f0f0f;
    state.w04 = 0x55aa55aa;
    state.w09 = 0x00ff00ff;
    state.f1 = 0x12345678;
    state.f6 = 0x0f0f0f0f;
    state.f7 = 0x55aa55aa;
    state.f8 = 0x00ff00ff;
    state.word01 = 0x12345678;
    state.word05 = 0x0f0f0f0f;
    state.word08 = 0x55aa55aa;
    state.word11 = 0x00ff00ff;

    BlockTransform round = new BitsliceRound(state);
    round.transform(null, null);
    System.out.printf(
        "w00=0x%08x w03=0x%08x w04=0x%08x w09=0x%08x%n",
        state.w00, state.w03, state.w04, state.w09);

    BlockTransform mixer = new BlockMixer(state);
    mixer.transform(null, null);
    System.out.printf(
        "f1=0x%08x f6=0x%08x f7=0x%08x f8=0x%08x%n", state.f1, state.f6, state.f7, state.f8);

    BlockTransform transform = new CipherStateTransform(state);
    transform.transform(null, null);
    System.out.printf(
        "word01=0x%08x word05=0x%08x word08=0x%08x word11=0x%08x%n",
        state.word01, state.word05, state.word08, state.word11);
  }
}
