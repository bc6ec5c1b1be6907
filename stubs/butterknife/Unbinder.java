// Stand-in for ButterKnife's butterknife.Unbinder (runtime is AAR-only).
package butterknife;

public interface Unbinder {
  void unbind();

  Unbinder EMPTY = () -> { };
}
