package com.pelsarix.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-3: configure, initialise and sign in with an auth code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PagerSetupTest extends StubServerSupport {

  @Test
  public void signsInWithAnAuthCode() {
    PagerSession session = signIn("AUTH-ADA");
    assertNotNull(session);
    assertTrue(Pager.isInitialized());
  }
}
