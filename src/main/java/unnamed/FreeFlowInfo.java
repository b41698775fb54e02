/*
 * Holds a name, a list of FlowItem entries and an ItemCategory, written through package-private
 * setters, with no way to read them back in this class.
 */
package unnamed;

import java.util.List;

public class FreeFlowInfo {

    private String name;

    private List<FlowItem> items;

    private ItemCategory info;

    void setInfo(ItemCategory info) {
        this.info = info;
    }

    void setName(String name) {
        this.name = name;
    }

    void setItems(List<FlowItem> items) {
        this.items = items;
    }

}
