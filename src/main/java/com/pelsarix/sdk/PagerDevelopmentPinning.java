/*
 * Supplies the Pinning values for the development host: its domain, a list of three SHA-256 pins
 * and a wildcard pattern.
 */
package com.pelsarix.sdk;

import java.util.Arrays;
import java.util.List;

final class PagerDevelopmentPinning implements Pinning {

    @Override
    public String domain() {
        return "devhost.example";
    }

    @Override
    public List<String> pins() {
        return Arrays.asList(
                "sha256//fWkAPMY1xnhViv0Lu+zg3UHcw/dDI5v2r4nmR0mfJ4=",
                "sha256/5kJvNEMw0KjrCAu7eXY5HZdvyCS13BbA0VJG1RSP91w=",
                "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=");
    }

    @Override
    public String wildcard() {
        // Prefixes "*." to domain(), giving "*.devhost.example".
        return "*." + domain();
    }
}
