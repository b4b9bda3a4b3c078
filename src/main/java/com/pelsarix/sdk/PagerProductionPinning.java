/*
 * Supplies certificate pins for one host: the domain, five pin strings in the "sha256/" base64
 * form, and a wildcard pattern.
 */
package com.pelsarix.sdk;

import java.util.Arrays;
import java.util.List;

final class PagerProductionPinning implements Pinning {

  @Override public String domain() {
    return "sdk-host.example";
  }

  @Override public List<String> pins() {
    return Arrays.asList(
        "sha256/AMSpgNSmpQt6lChS+CCQ1Jr5LQ8ilSu26vjGZLo6H1I=",
        "sha256/5kJvNEMw0KjrCAu7eXY5HZdvyCS13BbA0VJG1RSP91w=",
        "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=",
        "sha256/N6iuTPB2Dy0od5cAj1JE+/+yVHsftEkxgIFY7yUIFso=",
        "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A="
    );
  }

  /**
   * The wildcard is derived from domain(), for example "*.sdk-host.example", so changing the
   * domain changes both.
   */
  @Override public String wildcard() {
    return "*." + domain();
  }
}
