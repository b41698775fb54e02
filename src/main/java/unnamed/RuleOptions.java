/*
 * One shared table from rule option names to type-mask bits.
 */
package unnamed;

import java.util.HashMap;

/**
 * 规则选项
 */
public class RuleOptions {

  public static final HashMap<String, Integer> optionFlags = new RuleOptionMap();
}
