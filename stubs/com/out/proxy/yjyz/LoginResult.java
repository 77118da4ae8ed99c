package com.out.proxy.yjyz;

/**
 * Stand-in for the one-click login SDK's login result: the pre-login fields plus the operator token
 * the app's server exchanges for the number, and the SDK's own token.
 */
public class LoginResult extends PreLoginResult {
    public String opToken;
    public String token;
}
