package com.out.proxy.yjyz;

/**
 * Stand-in for the one-click login SDK's pre-login result: the masked number of this device's SIM,
 * its operator (CMCC, CUCC, CTCC) and the operator's UI texts.
 */
public class PreLoginResult {
    public String securityPhone;
    public String operator;
    public UiElement uiElement;
}
