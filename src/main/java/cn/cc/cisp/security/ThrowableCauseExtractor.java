/*
 * One-method contract that takes a throwable and returns a throwable as its extracted cause.
 */
package cn.cc.cisp.security;

public interface ThrowableCauseExtractor {
    Throwable extractCause(Throwable throwable);
}
