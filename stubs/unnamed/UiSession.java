/*
 * Stand-in for the 360 account SDK's UI session (outside code).
 * A named session of the account screens, shared by the form views of one login screen.
 */
package unnamed;

public class UiSession {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
