// Stand-in for ButterKnife's butterknife.ButterKnife runtime: finds the hand-written
// <Target>_ViewBinding class (of the target or its nearest superclass) and runs it.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterKnife {
  private static final Map<Class<?>, Constructor<? extends Unbinder>> BINDINGS = new LinkedHashMap<>();

  private ButterKnife() {
  }

  public static Unbinder bind(Activity target) {
    return bind(target, target.getWindow().getDecorView());
  }

  public static Unbinder bind(Dialog target) {
    return bind(target, target.getWindow().getDecorView());
  }

  public static Unbinder bind(View target) {
    return bind(target, target);
  }

  /** Activities and dialogs bind against their window's decor view. */
  public static Unbinder bind(Object target) {
    // The library has no single-argument Object overload; this one is an addition of the stub.
    if (target instanceof Activity) return bind((Activity) target);
    if (target instanceof Dialog) return bind((Dialog) target);
    if (target instanceof View) return bind((View) target);
    throw new IllegalArgumentException("Cannot bind " + target.getClass().getName() + " without a source view");
  }

  public static Unbinder bind(Object target, View source) {
    Constructor<? extends Unbinder> ctor = findBindingConstructor(target.getClass());
    if (ctor == null) return Unbinder.EMPTY;
    try {
      return ctor.newInstance(target, source);
    } catch (IllegalAccessException | InstantiationException e) {
      throw new RuntimeException("Unable to invoke " + ctor, e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException) cause;
      if (cause instanceof Error) throw (Error) cause;
      throw new RuntimeException("Unable to create binding instance.", cause);
    }
  }

  @SuppressWarnings("unchecked")
  private static synchronized Constructor<? extends Unbinder> findBindingConstructor(Class<?> cls) {
    if (BINDINGS.containsKey(cls)) return BINDINGS.get(cls);
    String name = cls.getName();
    Constructor<? extends Unbinder> found = null;
    if (!name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.")) {
      try {
        Class<?> binding = Class.forName(name + "_ViewBinding", false, cls.getClassLoader());
        if (Unbinder.class.isAssignableFrom(binding)) {
          // The library looks up the constructor taking exactly the target class and View. Here
          // the first public two-argument constructor whose first parameter accepts the target
          // class is taken.
          for (Constructor<?> c : binding.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 2 && p[0].isAssignableFrom(cls) && p[1] == View.class) {
              found = (Constructor<? extends Unbinder>) c;
              break;
            }
          }
        }
      } catch (ClassNotFoundException e) {
        // none for this class: try its superclass
      }
      if (found == null && cls.getSuperclass() != null) found = findBindingConstructor(cls.getSuperclass());
    }
    BINDINGS.put(cls, found);
    return found;
  }
}
