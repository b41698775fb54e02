/*
 * Maps each content-type option name to the bit it sets in a rule's type mask. Positive options OR
 * these bits in, and "~" options clear them.
 */
package unnamed;

import java.util.HashMap;

/**
 *  规则选项表
 */
final class RuleOptionMap extends HashMap<String, Integer> {

  private static final long serialVersionUID = -3946183139808895530L;
  
  RuleOptionMap() {
    put("other", Integer.valueOf(1 << 0));
    put("script", Integer.valueOf(1 << 1));
    put("image", Integer.valueOf(1 << 2));
    put("stylesheet", Integer.valueOf(1 << 3));
    put("object", Integer.valueOf(1 << 4));
    put("subdocument", Integer.valueOf(1 << 5));
    put("document", Integer.valueOf(1 << 6));
    
    // These aliases add no bit of their own: xbl, ping and dtd reuse the "other" bit, and
    // background reuses the image bit.
    put("xbl", Integer.valueOf(1 << 0)); 
    put("ping", Integer.valueOf(1 << 0));
    
    put("xmlhttprequest", Integer.valueOf(1 << 11));
    put("object-subrequest", Integer.valueOf(1 << 12));
    
    put("dtd", Integer.valueOf(1 << 0)); 
    
    put("media", Integer.valueOf(1 << 14));
    put("font", Integer.valueOf(1 << 15));
    
    put("background", Integer.valueOf(1 << 2)); 

    put("popup", Integer.valueOf(1 << 28));
    put("donottrack", Integer.valueOf(1 << 29));
    put("elemhide", Integer.valueOf(1 << 30));
  }
}
