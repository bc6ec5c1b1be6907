/*
 * Names four kinds of callable: function, property, property getter and property setter.
 */
package unnamed;

public enum CallableKind {
    FUNCTION, // 方法
    PROPERTY, // 属性
    PROPERTY_GETTER,
    PROPERTY_SETTER;

    private CallableKind() {
    }
}
