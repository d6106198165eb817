package com.google.android.gms.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;

/**
 * Known answers for the three transforms, then the rules they share. Each transform's word set is
 * filled with word n = (n + 1) * 0x9E3779B9 (32-bit wrap). The expected words were worked out apart
 * from the Java run, by a short Python script that parses each method's statements and evaluates
 * them in order on 32-bit unsigned integers; it also gave the Arrays.hashCode of the whole set, so
 * that a change to a statement whose result misses the named words is caught too.
 */
public class BlockTransformTest {
  private record WordSet(
      String prefix, int first, int last, int digits, Function<CipherState, BlockTransform> maker) {
    String name(int n) {
      return prefix + String.format("%0" + digits + "d", n);
    }
  }

  private static final WordSet BITSLICE_ROUND = new WordSet("w", 0, 159, 2, BitsliceRound::new);
  private static final WordSet BLOCK_MIXER = new WordSet("f", 1, 154, 1, BlockMixer::new);
  private static final WordSet CIPHER_STATE_TRANSFORM =
      new WordSet("word", 1, 187, 2, CipherStateTransform::new);
  private static final List<WordSet> ALL =
      List.of(BITSLICE_ROUND, BLOCK_MIXER, CIPHER_STATE_TRANSFORM);

  private static CipherState filled(WordSet set) throws Exception {
    CipherState state = new CipherState();
    for (int n = set.first; n <= set.last; n++) {
      CipherState.class.getDeclaredField(set.name(n)).setInt(state, (n + 1) * 0x9E3779B9);
    }
    return state;
  }

  private static int[] words(CipherState state, WordSet set) throws Exception {
    int[] words = new int[set.last - set.first + 1];
    for (int n = set.first; n <= set.last; n++) {
      words[n - set.first] = CipherState.class.getDeclaredField(set.name(n)).getInt(state);
    }
    return words;
  }

  @Test
  public void bitsliceRoundKnownAnswer() throws Exception {
    CipherState state = filled(BITSLICE_ROUND);
    BlockTransform round = new BitsliceRound(state);
    round.transform(null, null);
    assertEquals(0x8c632122, state.w30);
    assertEquals(0xc05d6f1b, state.w151);
    assertEquals(0xa3ab0378, state.w158);
    assertEquals(0xc4dde52d, state.w159);
    assertEquals(0x04c61e18, Arrays.hashCode(words(state, BITSLICE_ROUND)));
  }

  @Test
  public void blockMixerKnownAnswer() throws Exception {
    CipherState state = filled(BLOCK_MIXER);
    BlockTransform mixer = new BlockMixer(state);
    mixer.transform(null, null);
    assertEquals(0x346c4358, state.f7);
    assertEquals(0x9cd288db, state.f25);
    assertEquals(0xefaefff7, state.f34);
    assertEquals(0xffaff597, state.f153);
    assertEquals(0x6a1f5ec8, Arrays.hashCode(words(state, BLOCK_MIXER)));
  }

  @Test
  public void cipherStateTransformKnownAnswer() throws Exception {
    CipherState state = filled(CIPHER_STATE_TRANSFORM);
    BlockTransform transform = new CipherStateTransform(state);
    transform.transform(null, null);
    assertEquals(0xdc0523d0, state.word08);
    assertEquals(0x7743233f, state.word57);
    assertEquals(0xa2019952, state.word132);
    assertEquals(0x5d5b65f6, state.word186);
    assertEquals(0xd0b93695, Arrays.hashCode(words(state, CIPHER_STATE_TRANSFORM)));
  }

  @Test
  public void sharedRules() throws Exception {
    for (WordSet set : ALL) {
      // The byte arrays are neither read nor written.
      byte[] input = {1, 2, 3, 4};
      byte[] output = {5, 6, 7, 8};
      CipherState once = filled(set);
      set.maker.apply(once).transform(input, output);
      assertArrayEquals(new byte[] {1, 2, 3, 4}, input);
      assertArrayEquals(new byte[] {5, 6, 7, 8}, output);

      // A second call folds in what the first left behind.
      CipherState twice = filled(set);
      BlockTransform transform = set.maker.apply(twice);
      transform.transform(null, null);
      transform.transform(null, null);
      assertFalse(set.prefix, Arrays.equals(words(once, set), words(twice, set)));

      // Two transforms on one state each see the other's updates.
      CipherState shared = filled(set);
      set.maker.apply(shared).transform(null, null);
      set.maker.apply(shared).transform(null, null);
      assertArrayEquals(set.prefix, words(twice, set), words(shared, set));
    }
  }
}
