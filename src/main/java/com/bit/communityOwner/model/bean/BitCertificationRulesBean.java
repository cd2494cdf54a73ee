/*
 * The input limits of one certification field, parsed from a config rule string. Numeric ones are
 * doubles and length ones are ints, with a regex and tip text.
 */
package com.bit.communityOwner.model.bean;

/**
 * The input rule of a certification field, parsed from UserCertificationConfigBean.inputRule.
 */
public class BitCertificationRulesBean {
    /**
     * min, max and round are doubles, so they can hold decimal limits; a rule that omits them
     * leaves 0.0.
     */
    private double min;
    private double max;
    private double round;
    private String tips;
    /**
     * Length bounds are ints that default to 0 when the rule does not give them.
     */
    private int minLength;
    private int maxLength;
    private String regex;

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getRound() {
        return round;
    }

    public String getTips() {
        return tips;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getRegex() {
        return regex;
    }
}
