/*
 * Checks that ContainsFunction.contains finds a value only in a String array: a List holding it
 * and a null container both give false.
 */
package atg.searchadmin.adminui.taglib.functions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ContainsFunctionTest {

  @Test
  public void searchesStringArraysOnly() {
    assertTrue(ContainsFunction.contains(new String[] {"en", "fr"}, "fr"));
    assertFalse(ContainsFunction.contains(new String[] {"en"}, "de"));
    assertFalse(ContainsFunction.contains(Arrays.asList("fr"), "fr"));
    assertFalse(ContainsFunction.contains(null, "fr"));
  }
}
