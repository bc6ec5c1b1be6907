package unnamed;

// The calculator's functions. ExpressionSolver adds the number of arguments to an entry's code to
// pick the routine (sin with one argument is 11). The first minArgs arguments are not evaluated up
// front: they are expressions in x that the routine evaluates itself (diff, lim, sum, ...).
public final class FunctionTable {
  public final String name;
  public final int arity;
  public final int minArgs;

  private FunctionTable(String name, int arity, int minArgs) {
    this.name = name;
    this.arity = arity;
    this.minArgs = minArgs;
  }

  public static final FunctionTable[] ENTRIES = {
      new FunctionTable("sin", 10, 0), new FunctionTable("sinh", 20, 0), new FunctionTable("re", 30, 0),
      new FunctionTable("im", 40, 0), new FunctionTable("sqrt", 50, 0), new FunctionTable("abs", 60, 0),
      new FunctionTable("norm", 70, 0), new FunctionTable("arg", 80, 0), new FunctionTable("ln", 90, 0),
      new FunctionTable("cos", 100, 0), new FunctionTable("tan", 110, 0), new FunctionTable("arcsin", 120, 0),
      new FunctionTable("arccos", 130, 0), new FunctionTable("arctan", 140, 0), new FunctionTable("\u0393", 150, 0),
      new FunctionTable("floor", 160, 0), new FunctionTable("ceil", 170, 0), new FunctionTable("reg", 180, 0),
      new FunctionTable("conj", 190, 0), new FunctionTable("rand", 200, 0), new FunctionTable("round", 210, 0),
      new FunctionTable("diff", 220, 1), new FunctionTable("lim", 230, 1), new FunctionTable("eval", 240, 1),
      new FunctionTable("fzero", 250, 1), new FunctionTable("integ", 260, 1), new FunctionTable("sum", 270, 1),
      new FunctionTable("perm", 280, 0), new FunctionTable("comb", 290, 0), new FunctionTable("precision", 300, 0),
      new FunctionTable("base", 310, 0), new FunctionTable("cbrt", 320, 0), new FunctionTable("exp", 330, 0),
      new FunctionTable("log", 340, 0), new FunctionTable("min", 350, 0), new FunctionTable("fact", 360, 0),
      new FunctionTable("prime", 370, 0), new FunctionTable("isPrime", 380, 0), new FunctionTable("gcd", 390, 0),
      new FunctionTable("lcm", 400, 0), new FunctionTable("max", 410, 0), new FunctionTable("sign", 420, 0),
      new FunctionTable("randInt", 430, 0), new FunctionTable("remn", 440, 0), new FunctionTable("root", 450, 0)};
}
