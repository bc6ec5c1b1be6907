package unnamed;

/**
 * An account shown in the drawer header.
 */
public interface HeaderProfile {
}
