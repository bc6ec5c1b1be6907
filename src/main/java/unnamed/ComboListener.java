package unnamed;

/**
 * Joins the base and extra listener contracts in one type.
 */
public interface ComboListener extends BaseListener, ExtraListener{}
