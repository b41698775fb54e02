package unnamed;

/**
 * Base of the screens that show or change the account's settings (settings pages, the user
 * center, free-traffic and PC-message pages).
 */
public class BaseAccountActivity extends BaseActivity {
}
