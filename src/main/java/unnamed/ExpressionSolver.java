/*
 * Evaluates an expression string by parsing it lazily: evaluate splits a span of characters by
 * operator precedence, recurses on the sub-spans, and records each split or literal in a cache
 * indexed by the span's start. Later evaluations of the same span with another x skip the search.
 * The constructor precomputes bracket depth and comma chains, which evaluate and solve use to stay
 * at one nesting level and to walk function arguments. Calls must go constructor, then parse,
 * which resets the flags, builds the caches and evaluates the whole string with x set to a point
 * whose imaginary part is NaN. Function calls go through solve, whose calculus cases re-enter
 * evaluate on an argument's text with their own x, and loops poll the volatile evaluating flag so
 * that cancel from another thread stops them with status 2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// 表达式求值器：解析表达式字符串，支持复数运算、函数调用、求和、积分、极限与求根。

public class ExpressionSolver {
  /**
   * Value read by reg and by the memory function with no argument, and overwritten by that
   * function when it gets one argument; being static, it is shared by every ExpressionSolver and
   * survives across parses.
   */
  private static Complex memory;
  
  static {
    memory = new Complex();
  }
  // KronrodCoefA 和 KronrodCoefB 是高斯的节点和权重
  private static final double[] KronrodCoefA = new double[] { 0.0D, 0.20119409399743451D, 0.3941513470775634D, 0.5709721726085388D, 0.7244177313601701D, 0.8482065834104272D, 0.937273392400706D, 0.9879925180204854D };
  
  /**
   * B[0] weights the midpoint and B[k] weights both nodes at ±A[k]; B[0] + 2·(B[1] + … + B[7]) is
   * 2, so a constant integrand c comes out as c times the full span.
   */
  private static final double[] KronrodCoefB = new double[] { 0.2025782419255613D, 0.19843148532711158D, 0.1861610000155622D, 0.16626920581699392D, 0.13957067792615432D, 0.10715922046717194D, 0.07036604748810812D, 0.03075324199611727D };
  
  /**
   * F2, F3 and F4 weight directionalStep's finite case: samples at distance h and F4·h on both
   * sides are combined with weights F2 and F3. Because 2·F2 + 2·F3 = 1 and F2 + F3·F4² = 0, a
   * constant passes unchanged and the h² terms of a smooth function cancel.
   */
  private static final Complex F2;
  
  private static final Complex F3;
  
  private static final Complex F4;
  
  static {
    F2 = new Complex((Math.sqrt(2.0D) + 1.0D) / 4.0D);
    F3 = new Complex((1.0D - Math.sqrt(2.0D)) / 4.0D);
    F4 = new Complex(Math.sqrt(2.0D) + 1.0D);
  }
  
  /**
   * Parse cache indexed by a span's start; each table maps the span's end to the literal value or
   * operator split found for it, filled by evaluate and replayed on later calls.
   */
  private NodeTable[] nodes;
  
  /**
   * FunctionTable index found for a function call starting at each position; it stays −1 until
   * solve first looks it up.
   */
  private int[] functionIndex;
  
  /**
   * Set by parse and cleared by cancel, possibly from another thread; evaluate and the long loops
   * check it and return status 2 once it is false.
   */
  private volatile boolean evaluating;
  
  /**
   * Set once sampleCircle has attached its spread warning, so later calls in the same parse do not
   * repeat it; parse clears it.
   */
  private boolean pending = false;
  
  /**
   * Same once-per-parse guard for the depth-limit warning in adaptiveSimpsonRange.
   */
  private boolean simplified = false;
  
  private String expression;
  
  /**
   * Nesting depth of each character: a '(' keeps the depth outside it, characters after it are one
   * deeper, and a ')' drops back to the outer depth, so a bracket pair sits at the level of its
   * surroundings.
   */
  private int[] paraLevel;
  
  /**
   * For each '(' its own index, for each ',' or ')' the index of the enclosing '('; −1 elsewhere.
   */
  private int[] startPara;
  
  /**
   * Links each '(' or ',' to the next ',' or ')' of the same bracket, forming the chain that solve
   * walks argument by argument; −1 elsewhere.
   */
  private int[] endPara;
  
  // 每个左括号处记录其中逗号的个数
  private int[] allPara;
  
  /**
   * Count of '(' minus count of ')'; parse refuses any expression where it is not zero.
   */
  private int balanceParaLevel;
  
  // 以同一位置开头的子表达式的解析结果缓存，按结束位置查找
  private class NodeTable {
    List<ParseNode> table = new ArrayList<ParseNode>();
    
    void addNum(int loc, int op, Complex val) { table.add(new ParseNode(loc, op, -1, val)); }
    
    void addOp(int loc, int op, int key) { table.add(new ParseNode(loc, op, key, new Complex())); }
    
    /**
     * Linear search for the entry ending at loc; it returns null when this span has not been
     * parsed yet.
     */
    ParseNode find(int loc) {
      for (int i = 0; i < table.size(); i++) {
        ParseNode tmp = table.get(i);
        if (tmp.loc == loc)
          return tmp; 
      } 
      return null;
    }
    
    NodeTable() {}
  }
  
  /**
   * One cached parse result: loc is the span's end index, op the code evaluate switches on, key
   * the split position (−1 for literals and for prefix or wrapping forms), and val the literal's
   * value.
   */
  private class ParseNode {
    int loc;
    
    int op;
    
    int key;
    
    Complex val;
    
    ParseNode(int a, int b, int c, Complex d) {
      loc = a;
      op = b;
      key = c;
      val = d;
    }
  }
  
  /**
   * Scans the string once, keeping a stack of open '(' positions in ladder and, for each open
   * bracket, the position of its latest '(' or ',' in subLadder. For "f(a,b)", startPara[3] and
   * startPara[5] are 1, allPara[1] is 1, and endPara links 1→3→5. A ')' with no matching '(' still
   * lowers balanceParaLevel but leaves the stack alone.
   */
  public ExpressionSolver(String str) {
    expression = str;
    paraLevel = new int[str.length() + 1];
    startPara = new int[str.length() + 1];
    endPara = new int[str.length() + 1];
    allPara = new int[str.length() + 1];
    balanceParaLevel = 0;
    int[] ladder = new int[str.length() + 1];
    int[] subLadder = new int[str.length() + 1];
    paraLevel[0] = 0;
    int p = -1;
    for (int i = 0; i < str.length(); i++) {
      startPara[i] = -1;
      endPara[i] = -1;
      allPara[i] = 0;
      char c = str.charAt(i);
      if (i > 0) {
        paraLevel[i] = paraLevel[i - 1];
        // Depth rises after a '(' rather than on it, so the bracket itself stays at the outer
        // level.
        if (str.charAt(i - 1) == '(')
          paraLevel[i] = paraLevel[i] + 1; 
        if (c == ')')
          paraLevel[i] = paraLevel[i] - 1; 
      } 
      if (c == '(') {
        p++;
        ladder[p] = i;
        startPara[i] = i;
        subLadder[p] = i;
        balanceParaLevel++;
      } 
      if (c == ',' && p >= 0) {
        startPara[i] = ladder[p];
        allPara[ladder[p]]++;
        // Closes the bracket's previous segment at the comma and makes the comma the start of the
        // next one.
        endPara[subLadder[p]] = i;
        subLadder[p] = i;
      } 
      if (c == ')') {
        if (p >= 0) {
          startPara[i] = ladder[p];
          // Closes the last segment at ')' and pops the bracket off the stack.
          endPara[subLadder[p]] = i;
          p--;
        } 
        balanceParaLevel--;
      } 
    } 
  }
  
  /**
   * Delegates to betaFraction with x − y, giving Γ(x+1)/Γ(x−y+1); binomial(5, 3) runs
   * betaFraction(5, 2) and returns 60. betaFraction decrements x.real in place, so the caller's
   * Complex changes.
   */
  public Complex binomial(Complex x, Complex y) { return betaFraction(x, Complex.subtract(x, y)); }
  
  // 试除法逐个检验，k 为还需找到的质数个数
  private EvalResult nthPrime(Complex x) {
    if (x.imag != 0.0D)
      return new EvalResult(3); 
    double n = 2.0D;
    double k = x.real;
    while (true) {
      double i = 1.0D;
      do {
        if (!evaluating)
          return new EvalResult(2); 
        i++;
        // i > n / i means i² > n, so n has no divisor up to √n and is prime. For x = 3, the
        // numbers 2 and 3 are counted, 4 fails at i = 2, and 5 passes at i = 3 and is returned.
        if (i > n / i) {
          k--;
          if (k == 0.0D)
            return new EvalResult(new Complex(n)); 
          // Resetting i to 1 makes the test n % 1 == 0 true, so control leaves the do-while and
          // moves on to the next n.
          i = 1.0D;
        } 
      } while (n % i != 0.0D);
      n++;
    } 
  }
  
  /**
   * Returns Γ(x+1)/Γ(y+1), computed mostly as a product. While both real parts exceed 1, it takes
   * one factor from whichever side is larger by at least 1, or the ratio x/y when they are within
   * 1 of each other, which keeps the running value near its final size. With x = 5 and y = 2 it
   * multiplies 5, 4 and 3, then 2/2, and ends at x = y = 1 with 60. Both arguments' real parts are
   * decremented in place.
   */
  private Complex betaFraction(Complex x, Complex y) {
    Complex buffer = new Complex(1.0D);
    double dividend;
    while (true) {
      dividend = x.real;
      if (!(dividend > 1.0D))
        break; 
      double divisor = y.real;
      if (!(divisor > 1.0D))
        break; 
      if (dividend - divisor >= 1.0D) {
        buffer = Complex.multiply(new Complex(x.real), buffer);
        x.real--;
      } else if (divisor - dividend >= 1.0D) {
        buffer = Complex.divide(buffer, new Complex(y.real));
        y.real--;
      } else {
        buffer = Complex.multiply(new Complex(x.real / y.real), buffer);
        x.real--;
        y.real--;
      } 
      // An overflow or NaN is returned at once instead of continuing the product.
      if (!buffer.isComplexFinite())
        return buffer; 
      if (!evaluating)
        return (new Complex()).withStatus(2); 
    } 
    // dividend still equals x.real here, so the gamma ratio is applied only when the two
    // remainders differ; equal remainders would contribute a factor of 1.
    if (dividend != y.real || x.imag != y.imag)
      buffer = Complex.multiply(Complex.divide(Complex.gamma(new Complex(x.real + 1.0D, x.imag)), 
            Complex.gamma(new Complex(y.real + 1.0D, y.imag))), buffer); 
    return buffer;
  }
  
  // 沿方向取四个点求值并外推
  private EvalResult directionalStep(int loc1, int loc2, Complex orgn, Complex dir) {
    boolean finite = orgn.isComplexFinite();
    Complex p1;
    Complex p2;
    Complex p3;
    Complex p4;
    // Finite origin: samples at orgn ± dir and orgn ± F4·dir are combined with the F2/F3 weights,
    // estimating the value at orgn from both sides without evaluating orgn itself.
    if (finite) {
      p1 = Complex.add(orgn, dir);
      Complex scale = F4;
      p2 = Complex.add(orgn, Complex.multiply(dir, scale));
      p3 = Complex.subtract(orgn, dir);
      p4 = Complex.subtract(orgn, Complex.multiply(dir, scale));
    } else {
      // Infinite origin: the points are 1, 2, 3 and 4 times the unit vector of dir, so they depend
      // only on dir's direction and not on its length.
      double len = dir.abs().real;
      p1 = new Complex(dir.real / len, dir.imag / len);
      p2 = new Complex(p1.real * 2.0D, p1.imag * 2.0D);
      p3 = new Complex(p1.real * 3.0D, p1.imag * 3.0D);
      p4 = new Complex(p1.real * 4.0D, p1.imag * 4.0D);
    } 
    EvalResult r1 = evaluate(loc1, loc2, p1);
    if (r1.isError())
      return r1; 
    EvalResult r2 = evaluate(loc1, loc2, p2);
    if (r2.isError())
      return r2; 
    EvalResult r3 = evaluate(loc1, loc2, p3);
    if (r3.isError())
      return r3; 
    EvalResult r4 = evaluate(loc1, loc2, p4);
    if (r4.isError())
      return r4; 
    Complex v1 = r1.value;
    Complex v2 = r2.value;
    Complex v3 = r3.value;
    Complex v4 = r4.value;
    // The infinite-case coefficients −1, 24, −81 and 64 sum to 6, so dividing by 6 leaves a
    // constant function unchanged.
    Complex value = finite
      ? Complex.add(Complex.multiply(Complex.add(v1, v3), F2), Complex.multiply(Complex.add(v2, v4), F3))
      : new Complex((-v1.real + v2.real * 24.0D - v3.real * 81.0D + v4.real * 64.0D) / 6.0D, 
          (-v1.imag + v2.imag * 24.0D - v3.imag * 81.0D + v4.imag * 64.0D) / 6.0D);
    return new EvalResult(value);
  }
  
  /**
   * Computes a·b / gcd(a, b): for 4 and 6 the gcd is 2 and the result is 12. Only gcd's cancel
   * status is passed back, because the imaginary check here already rules out its other failure.
   */
  private EvalResult lcm(Complex x, Complex y) {
    if (x.imag == 0.0D && y.imag == 0.0D) {
      double a = x.real, b = y.real;
      EvalResult divisor = gcd(x, y);
      if (divisor.status() == 2)
        return divisor; 
      return new EvalResult(new Complex(a * b / divisor.value.real));
    } 
    return new EvalResult(3);
  }
  
  /**
   * Trial division by 2 up to √n: 2 and 3 pass because the loop never runs, 1 is rejected
   * explicitly, and 9 fails at i = 3.
   */
  private Complex isPrime(Complex x) {
    if (x.imag != 0.0D)
      return (new Complex()).withStatus(3); 
    double n = x.real;
    if (n == 1.0D)
      return new Complex(false); 
    for (int i = 2; i <= Math.sqrt(n); i++) {
      if (n % i == 0.0D)
        return new Complex(false); 
    } 
    return new Complex(true);
  }
  
  // 判断此处是否为省略乘号的隐式乘法
  private boolean isImp(int loc) {
    if (loc == 0)
      return false; 
    char tmp = expression.charAt(loc);
    char tmpBefore = expression.charAt(loc - 1);
    // nBefore marks characters that end a factor (closing bracket, ∞, π, °, !, %), lLatter a
    // decimal digit or dot, and lLetter a lowercase letter.
    boolean nBefore = (tmpBefore == ')' || tmpBefore == '∞' || tmpBefore == 'π' || tmpBefore == '°' || tmpBefore == '!' || tmpBefore == '%');
    boolean lLatter = ((tmpBefore >= '0' && tmpBefore <= '9') || tmpBefore == '.');
    boolean nDigit = CharClassifier.isDigit(tmpBefore);
    boolean lLetter = (tmpBefore >= 'a' && tmpBefore <= 'z');
    boolean flag = ((tmp >= '0' && tmp <= '9') || tmp == '.');
    // True when loc starts a new factor right after one has ended. That covers a letter or '('
    // after a number or closing symbol, a digit after a closing symbol or a letter, and any of ∞ π
    // ° % Γ √ ! after these. So "2π" and "2(3)" split before π and '(', and "50%" becomes 50 times
    // the value of %.
    return ((((tmp >= 'a' && tmp <= 'z') || tmp == '(') && (lLatter || nBefore || nDigit)) || (flag && (nBefore || lLetter)) || ((tmp == '∞' || tmp == 'π' || tmp == '°' || tmp == '%' || tmp == 'Γ' || tmp == '√' || tmp == '!') && (lLatter || nBefore || nDigit || lLetter)));
  }
  
  // 判断此处的加减号是否为二元运算符
  private boolean isPM(int loc) {
    if (loc == 0)
      return false; 
    char s = expression.charAt(loc);
    if (s == '+' || s == '-') {
      char p = expression.charAt(loc - 1);
      // A sign right after another operator or after E belongs to the operand that follows, as in
      // "2*-3" or "1E-5".
      if (isSign(p) || p == 'E')
        return false; 
      // After a character that isDigit accepts, the decimal digits following the sign are skipped.
      // The sign is binary when none follow, false when they run to the end of the expression, and
      // otherwise binary only if the next character is accepted by isDigit, is A–F or is a dot.
      if (CharClassifier.isDigit(p)) {
        int tmp = loc + 1;
        while (tmp < expression.length()) {
          p = expression.charAt(tmp);
          if (p < '0' || p > '9')
            break; 
          tmp++;
        } 
        if (tmp == expression.length())
          return false; 
        if (tmp == loc + 1)
          return true; 
        return (CharClassifier.isDigit(p) || (p >= 'A' && p <= 'F') || p == '.');
      } 
      return true;
    } 
    return false;
  }
  
  /**
   * Operator characters after which a + or − is read as a sign rather than as a binary operator.
   */
  private boolean isSign(char x) {
    switch (x) {
      case '+':
      case '-':
      case '*':
      case '×':
      case '÷':
      case '•':
      case '/':
      case '^':
      case '√':
        return true;
    } 
    return false;
  }
  
  /**
   * Must run before the first evaluate, since evaluate and solve index these arrays by span start;
   * parse calls it on each run, dropping earlier cache entries.
   */
  private void initTables() {
    functionIndex = new int[expression.length()];
    nodes = new NodeTable[expression.length()];
    for (int i = 0; i < nodes.length; i++) {
      nodes[i] = new NodeTable();
      functionIndex[i] = -1;
    } 
  }
  
  /**
   * Euclid's algorithm by repeated subtraction of the smaller value from the larger: 12 and 18
   * become 12 and 6, then 6 and 6, giving 6. Status 3 marks a complex argument.
   */
  private EvalResult gcd(Complex x, Complex y) {
    if (x.imag == 0.0D && y.imag == 0.0D) {
      double a = x.real, b = y.real;
      while (a != b) {
        if (evaluating) {
          if (a > b) {
            a -= b;
            continue;
          } 
          b -= a;
          continue;
        } 
        return new EvalResult(2);
      } 
      return new EvalResult(new Complex(a));
    } 
    return new EvalResult(3);
  }
  
  /**
   * Evaluates a function call span name(args…). It resolves the name, evaluates the arguments from
   * position minArgs onward at the current x, and dispatches on the entry's arity value plus the
   * argument count. Arguments before minArgs stay unevaluated, and the calculus cases pass the
   * first argument's text range to evaluate, sampleCircle, limit, findRoot or the integrators,
   * which choose x themselves.
   */
  private EvalResult solve(int loc1, int loc2, Complex para) {
    Complex result;
    String present = expression.substring(loc1, loc2 + 1);
    // Only an entry whose name is directly followed by '(' matches, so "sinh(" cannot match a name
    // "sin"; the index found is cached for replays of this span.
    if (functionIndex[loc1] < 0) {
      for (int i = 0; i < FunctionTable.ENTRIES.length; i++) {
        if (present.startsWith(FunctionTable.ENTRIES[i].name + "(")) {
          functionIndex[loc1] = i;
          break;
        } 
      } 
    } 
    int index = functionIndex[loc1];
    if (index < 0)
      return new EvalResult(1)
        .withMessage("没有函数 “" + present
          .substring(0, present.length()) + "”"); 
    int functionCode = (FunctionTable.ENTRIES[index]).arity;
    // base is the index of the '(' after the name, where allPara and the endPara chain for the
    // arguments begin.
    int base = loc1 + (FunctionTable.ENTRIES[index]).name.length();
    int minArgum = (FunctionTable.ENTRIES[index]).minArgs;
    int firstArg = base + 1;
    // An empty list "name()" counts as zero arguments, otherwise the comma count plus one; more
    // than nine are rejected because t has ten slots.
    int inputArgum = (expression.charAt(firstArg) == ')') ? 0 : (allPara[base] + 1);
    if (inputArgum > 9)
      return new EvalResult(1)
        .withMessage("函数 “" + (FunctionTable.ENTRIES[index]).name + "” 参数错误"); 
    Complex[] t = new Complex[10];
    if (inputArgum > 0) {
      int stationLocator = base;
      int parameterCounter = 0;
      // Follows endPara from '(' through each ',' to ')', where the chain ends at −1; each segment
      // between two links is one argument.
      while (endPara[stationLocator] >= 0) {
        if (parameterCounter >= minArgum) {
          EvalResult subCalculator = evaluate(stationLocator + 1, endPara[stationLocator] - 1, para);
          if (subCalculator.isError())
            return subCalculator.withMessage("函数 “" + (FunctionTable.ENTRIES[index]).name + "” 参数无效"); 
          t[parameterCounter] = subCalculator.value;
        } 
        stationLocator = endPara[stationLocator];
        parameterCounter++;
      } 
    } 
    // 函数编号加上实际参数个数决定调用哪一项
    switch (functionCode + inputArgum) {
      case 11:
        result = Complex.sin(t[0]);
        break;
      case 21:
        result = Complex.sinh(t[0]);
        break;
      case 31:
        result = new Complex(t[0].real);
        break;
      case 41:
        result = new Complex(t[0].imag);
        break;
      case 51:
        result = Complex.sqrt(t[0]);
        break;
      case 61:
        result = t[0].abs();
        break;
      case 71:
        result = t[0].abs();
        break;
      case 81:
        result = t[0].arg();
        break;
      case 91:
        result = Complex.log(t[0]);
        break;
      case 101:
        result = Complex.cos(t[0]);
        break;
      case 111:
        result = Complex.tan(t[0]);
        break;
      case 121:
        result = Complex.asin(t[0]);
        break;
      case 131:
        result = Complex.acos(t[0]);
        break;
      case 141:
        result = Complex.atan(t[0]);
        break;
      case 151:
        result = Complex.gamma(t[0]);
        break;
      case 161:
        result = new Complex(Math.floor(t[0].real), Math.floor(t[0].imag));
        break;
      case 171:
        result = new Complex(Math.ceil(t[0].real), Math.ceil(t[0].imag));
        break;
      case 180:
        return new EvalResult(memory);
      // Stores the argument in the shared static memory and also returns it.
      case 181:
        memory = t[0];
        result = t[0];
        break;
      case 191:
        result = new Complex((t[0]).real, -(t[0]).imag);
        break;
      case 200:
        result = new Complex(Math.random(), Math.random());
        break;
      case 201:
        result = new Complex(t[0].real * Math.random(), t[0].imag * Math.random());
        break;
      case 211:
        result = new Complex(Math.round(t[0].real), Math.round(t[0].imag));
        break;
      // Rounds both parts to the given number of decimals, allowed from 0 to 15: with 3.14159 and
      // 2 the scale is 100, 314.159 rounds to 314, and the result is 3.14.
      case 212: {
        double digits = Math.round((t[1]).real);
        if (digits < 0.0D)
          return new EvalResult(1).withMessage("设置的精度过低"); 
        if (digits > 15.0D)
          return new EvalResult(1).withMessage("设置的精度过高"); 
        double scale = Math.pow(10.0D, digits);
        result = new Complex(Math.round(t[0].real * scale) / scale, Math.round(t[0].imag * scale) / scale);
        break;
      }
      // These cases treat the first argument as unevaluated text, with t[1] and t[2] as the point,
      // bounds or direction. For the 242 case with arguments x^2 and 3, the text x^2 is evaluated
      // with x = 3, giving 9.
      case 222:
        return sampleCircle(firstArg, endPara[base] - 1, t[1]);
      case 223:
        return directionalDerivative(firstArg, endPara[base] - 1, t[1], t[2]);
      case 232:
        return limit(firstArg, endPara[base] - 1, t[1]);
      case 233:
        return directionalLimit(firstArg, endPara[base] - 1, t[1], t[2]);
      case 242:
        return evaluate(firstArg, endPara[base] - 1, t[1]);
      case 251:
        // With no start point, a random one is drawn with both parts in [−1, 1).
        return findRoot(firstArg, endPara[base] - 1, new Complex(Math.random() * 2.0D + -1.0D, Math.random() * 2.0D + -1.0D));
      case 252:
        return findRoot(firstArg, endPara[base] - 1, t[1]);
      case 263:
        return definiteIntegral(firstArg, endPara[base] - 1, t[1], t[2]);
      case 273:
        return integrate(firstArg, endPara[base] - 1, t[1], t[2]);
      case 282:
        return new EvalResult(binomial(t[0], t[1]));
      case 292:
        return new EvalResult(betaFunction(t[0], t[1]));
      case 300:
        // Keeps the current base and only reports the precision.
        EvalResult.setBase(EvalResult.base);
        return (new EvalResult(0)).withMessage("精度设置为 " + EvalResult.precision + " 位小数");
      case 301:
        if ((t[0]).imag != 0.0D)
          return new EvalResult(3); 
        inputArgum = (int)Math.round((t[0]).real);
        if (inputArgum < 0)
          return (new EvalResult(1)).withValue(new Complex(1.0D)).withMessage("精度过低"); 
        // Precision must lie between 0 and EvalResult.MAX_PRECISION after rounding.
        if (inputArgum > EvalResult.MAX_PRECISION)
          return (new EvalResult(1)).withValue(new Complex(1.0D)).withMessage("设置的精度过高，最大精度是 " + EvalResult.MAX_PRECISION + " 位小数"); 
        EvalResult.precision = inputArgum;
        return (new EvalResult(0)).withMessage("精度设置为 " + inputArgum + " 位小数");
      case 310:
        EvalResult.setBase(10);
        return (new EvalResult(0)).withMessage("输出进制被设置为 10 进制，精度为 " + EvalResult.precision + " 位小数");
      case 311:
        if ((t[0]).imag != 0.0D)
          return new EvalResult(3); 
        inputArgum = (int)Math.round((t[0]).real);
        // Accepted output bases are 2 to 10, 12 and 16.
        if ((inputArgum < 2 || inputArgum > 10) && inputArgum != 12 && inputArgum != 16)
          return (new EvalResult(1)).withValue(new Complex(1.0D)).withMessage("函数的参数无效"); 
        EvalResult.setBase(inputArgum);
        return (new EvalResult(0)).withMessage("输出进制被设置为 " + inputArgum + " 进制，精度为 " + EvalResult.precision + " 位小数");
      case 321:
        result = Complex.cbrt(t[0]);
        break;
      case 331:
        result = Complex.exp(t[0]);
        break;
      case 342:
        result = Complex.logBase(t[0], t[1]);
        break;
      case 352:
        result = Complex.min(t[0], t[1]);
        break;
      case 361:
        // Only the real part is checked here; factorial itself rejects a nonzero imaginary part
        // with status 3.
        if ((t[0]).real % 1.0D != 0.0D || (t[0]).real < 0.0D)
          return (new EvalResult(1)).withMessage("阶乘函数的参数必须是自然数"); 
        return factorial(t[0]);
      case 371:
        if ((t[0]).real % 1.0D != 0.0D || (t[0]).real <= 0.0D)
          return (new EvalResult(1)).withMessage("寻找质数的参数必须是正整数"); 
        return nthPrime(t[0]);
      case 381:
        if (((t[0]).real % 1.0D != 0.0D || (t[0]).real <= 0.0D))
          return (new EvalResult(1)).withMessage("参数必须是正整数"); 
        return new EvalResult(isPrime(t[0]));
      case 392:
        if (((t[0]).real % 1.0D != 0.0D || (t[0]).real <= 0.0D))
          return (new EvalResult(1)).withMessage("参数必须是正整数"); 
        if (((t[1]).real % 1.0D != 0.0D || (t[1]).real <= 0.0D))
          return (new EvalResult(1)).withMessage("参数必须是正整数"); 
        return gcd(t[0], t[1]);
      case 402:
        if (((t[0]).real % 1.0D != 0.0D || (t[0]).real <= 0.0D))
          return (new EvalResult(1)).withMessage("参数必须是正整数"); 
        if (((t[1]).real % 1.0D != 0.0D || (t[1]).real <= 0.0D))
          return (new EvalResult(1)).withMessage("参数必须是正整数"); 
        return lcm(t[0], t[1]);
      case 412:
        result = Complex.max(t[0], t[1]);
        break;
      case 421:
        if ((t[0]).imag != 0.0D)
          return new EvalResult(3); 
        result = new Complex(Math.signum((t[0]).real));
        break;
      case 430:
        result = new Complex(Math.round(Math.random()));
        break;
      case 431:
        if ((t[0]).imag != 0.0D)
          return new EvalResult(3); 
        result = new Complex(Math.round(Math.random() * (t[0]).real));
        break;
      case 432:
        if ((t[0]).imag != 0.0D || (t[1]).imag != 0.0D)
          return new EvalResult(3); 
        // Rounds a uniform value between the two real bounds, so each end is reached half as often
        // as an interior integer: with 1 and 3, the value 1 comes from [1, 1.5) and 2 from [1.5,
        // 2.5).
        result = new Complex(Math.round((t[0]).real + Math.random() * ((t[1]).real - (t[0]).real)));
        break;
      case 442:
        if ((t[0]).imag != 0.0D || (t[1]).imag != 0.0D)
          return new EvalResult(3); 
        // Java's % keeps the sign of the dividend, so −7 and 3 give −1.
        result = new Complex((t[0]).real % (t[1]).real);
        break;
      case 452:
        result = Complex.pow(t[0], Complex.divide(new Complex(1.0D), t[1]));
        break;
      default:
        return (new EvalResult(1))
          .withMessage("函数 “" + (FunctionTable.ENTRIES[index]).name + "” 参数错误");
    } 
    return new EvalResult(result);
  }
  
  /** The '!' sign: an error is handed on, and only a natural number gets its factorial. */
  private EvalResult naturalFactorial(EvalResult operand) {
    if (operand.isError())
      return operand;
    if (operand.value.real % 1.0D != 0.0D || operand.value.real < 0.0D)
      return (new EvalResult(1))
        .withMessage("阶乘只能作用于自然数");
    return factorial(operand.value);
  }

  /**
   * Builds n! exactly as decimal digits stored lowest first, then parses them back into a Complex.
   * The array length is the sum of log10 i for i up to n, plus 1: for n = 5 the sum is log10 120 ≈
   * 2.08, giving 3 slots. For n = 0 or 1 there is one slot holding 1.
   */
  private EvalResult factorial(Complex x) {
    if (x.imag != 0.0D)
      return new EvalResult(3); 
    double digit = 0.0D;
    int max = (int)x.real;
    int i;
    for (i = 1; i <= max; i++) {
      if (evaluating) {
        digit += Math.log10(i);
        continue;
      } 
      return new EvalResult(2);
    } 
    digit++;
    // 按十进制逐位保存的大整数，低位在前
    int[] result = new int[(int)digit];
    result[0] = 1;
    i = 0;
    // For each j, i is set to the highest nonzero digit, digits 0..i are multiplied by j, and
    // carry moves the overflow upward.
    for (int j = 2; j <= max; j++) {
      for (int k = result.length - 1; k >= 0; k--) {
        if (result[k] != 0) {
          i = k;
          break;
        } 
      } 
      for (int value = 0; value <= i; value++) {
        if (evaluating) {
          result[value] = result[value] * j;
          continue;
        } 
        return new EvalResult(2);
      } 
      carry(result, i);
    } 
    // Output starts at the highest nonzero digit, so the unused zero slots at the top are skipped.
    for (int k = result.length - 1; k >= 0; k--) {
      if (result[k] != 0) {
        i = k;
        break;
      } 
    } 
    StringBuffer buffer = new StringBuffer();
    while (i >= 0) {
      if (evaluating) {
        buffer.append(result[i]);
        i--;
        continue;
      } 
      return new EvalResult(2);
    } 
    return new EvalResult(new Complex(buffer.toString()));
  }
  
  /**
   * Multiplies ratios x/y while both real parts exceed 1, decrementing both in place. It then
   * finishes with binomial(x, y) / Γ(y+1) on the reduced values.
   */
  private Complex binomialn(Complex x, Complex y) {
    Complex result = new Complex(1.0D);
    while (x.real > 1.0D && y.real > 1.0D) {
      result = Complex.multiply(new Complex(x.real / y.real), result);
      x.real--;
      y.real--;
      if (!result.isComplexFinite())
        return result; 
      if (!evaluating)
        return (new Complex()).withStatus(2); 
    } 
    Complex buff1 = Complex.divide(binomial(x, y), Complex.gamma(new Complex(y.real + 1.0D, y.imag)));
    result = Complex.multiply(buff1, result);
    return result;
  }
  
  // 把每位超过 9 的部分进位到高位
  private void carry(int[] t, int p) {
    int lowerBit = 0;
    for (int i = 0; i <= p; i++) {
      t[i] = t[i] + lowerBit;
      if (t[i] <= 9) {
        lowerBit = 0;
        continue;
      } 
      // Below the top index, the excess goes into lowerBit and is added to the next digit.
      if (t[i] > 9 && i < p) {
        lowerBit = t[i] / 10;
        t[i] = t[i] % 10;
        continue;
      } 
      // At the top index the value is split into as many new digits as needed, written into the
      // slots above p. For 24 × 5, the digits [20, 10] become [0, 12] and then [0, 2, 1], which is
      // 120.
      if (t[i] > 9 && i >= p)
        while (t[i] > 9) {
          lowerBit = t[i] / 10;
          t[i] = t[i] % 10;
          t[++i] = lowerBit;
        }  
    } 
  }
  
  /**
   * Evaluates characters loc1..loc2 inclusive at the given x. A cached parse for this span is
   * replayed directly. Otherwise the span is tried, in order, as x, as reg, as padded with
   * whitespace, as a fixed symbol or named constant, as a number, as a split at an operator from
   * lowest to highest precedence, and last as √, a bracket or a function call; the choice is
   * cached. Literals are cached only for spans that depend on neither x nor memory, which lets the
   * cache be reused for any x.
   */
  public EvalResult evaluate(int loc1, int loc2, Complex x) {
    if (!evaluating)
      return new EvalResult(2); 
    // An empty span, such as the inside of "()", yields an error.
    if (loc1 > loc2)
      return (new EvalResult(1)).withMessage(" "); 
    EvalResult buff1, buff2;
    ParseNode findNode = null;
    findNode = nodes[loc1].find(loc2);
    // Replays a cached choice; the op codes match the addNum and addOp calls below, and key is the
    // split index recorded with them.
    if (findNode != null)
      switch (findNode.op) {
        case 10:
        case 0:
          return new EvalResult(findNode.val);
        case 1:
          buff1 = evaluate(loc1, findNode.key - 1, x);
          buff2 = evaluate(findNode.key + 1, loc2, x);
          return new EvalResult(Complex.add(buff1.value, buff2.value));
        case 2:
          return evaluate(loc1 + 1, loc2, x);
        case 3:
          buff1 = evaluate(loc1, findNode.key - 1, x);
          buff2 = evaluate(findNode.key + 1, loc2, x);
          return new EvalResult(Complex.subtract(buff1.value, buff2.value));
        case 4:
          buff1 = evaluate(loc1 + 1, loc2, x);
          return new EvalResult(Complex.negate(buff1.value));
        case 5:
          buff1 = evaluate(loc1, findNode.key - 1, x);
          buff2 = evaluate(findNode.key + 1, loc2, x);
          return new EvalResult(Complex.multiply(buff1.value, buff2.value));
        case 6:
          buff1 = evaluate(loc1, findNode.key - 1, x);
          buff2 = evaluate(findNode.key + 1, loc2, x);
          return new EvalResult(Complex.divide(buff1.value, buff2.value));
        case 7:
          // Implicit product: the right operand starts at key itself, since no operator character
          // sits there.
          buff1 = evaluate(loc1, findNode.key - 1, x);
          buff2 = evaluate(findNode.key, loc2, x);
          return new EvalResult(Complex.multiply(buff1.value, buff2.value));
        case 8:
          buff1 = evaluate(loc1, findNode.key - 1, x);
          buff2 = evaluate(findNode.key + 1, loc2, x);
          return new EvalResult(Complex.pow(buff1.value, buff2.value));
        case 9:
          buff1 = evaluate(loc1 + 1, loc2, x);
          return new EvalResult(Complex.sqrt(buff1.value));
        case 11:
          return solve(loc1, loc2, x);
        case 13:
          return evaluate(loc1 + 1, loc2 - 1, x);
        case 14:
          return naturalFactorial(evaluate(loc1, findNode.key - 1, x));
      } 
    String present = expression.substring(loc1, loc2 + 1);
    // A bare x returns the given point when isNaN or isRealNaN accepts it, and it is never cached
    // because its value changes with each call.
    if (present.equals("x") && (x.isNaN() || x.isRealNaN()))
      return new EvalResult(x); 
    // reg reads the shared memory each time instead of being cached, because the memory case in
    // solve can change it.
    if (present.equals("reg"))
      return new EvalResult(memory); 
    // Surrounding spaces and line breaks are stripped one character at a time, without caching.
    if ((expression.charAt(loc1) == ' ' || expression.charAt(loc1) == '\n' || expression.charAt(loc1) == '\r'))
      return evaluate(loc1 + 1, loc2, x); 
    if ((expression.charAt(loc2) == ' ' || expression.charAt(loc2) == '\n' || expression.charAt(loc2) == '\r'))
      return evaluate(loc1, loc2 - 1, x); 
    // Fixed symbols are cached with op 10 and returned.
    if (present.equals("e")) {
      nodes[loc1].addNum(loc2, 10, Complex.E);
      return new EvalResult(Complex.E);
    } 
    if (present.equals("π")) {
      nodes[loc1].addNum(loc2, 10, Complex.PI);
      return new EvalResult(Complex.PI);
    } 
    if (present.equals("i")) {
      nodes[loc1].addNum(loc2, 10, Complex.I);
      return new EvalResult(Complex.I);
    } 
    if (present.equals("∞")) {
      nodes[loc1].addNum(loc2, 10, Complex.INFINITY);
      return new EvalResult(Complex.INFINITY);
    } 
    if (present.equals("°")) {
      Complex complex = new Complex(0.017453292519943295D);
      nodes[loc1].addNum(loc2, 10, complex);
      return new EvalResult(complex);
    } 
    if (present.equals("%")) {
      Complex complex = new Complex(0.01D);
      nodes[loc1].addNum(loc2, 10, complex);
      return new EvalResult(complex);
    } 
    Complex constVal = null;
    // Other names are looked up in ConstantTable and parsed from its string form.
    String tmpTable = ConstantTable.get().get(present);
    if (tmpTable != null)
      constVal = new Complex(tmpTable); 
    if (constVal != null) {
      nodes[loc1].addNum(loc2, 10, constVal);
      return new EvalResult(constVal);
    } 
    try {
      // Spans containing any of these letters skip number parsing. So x, exponents with a
      // lowercase e, and the Infinity, NaN and hexadecimal forms that parseDouble would accept all
      // go to the operator search.
      if (present.indexOf('e') >= 0 || present.indexOf('I') >= 0 || present.indexOf('N') >= 0 || present
        .indexOf('X') >= 0 || present
        .indexOf('P') >= 0 || present
        .indexOf('x') >= 0 || present
        .indexOf('p') >= 0)
        throw new NumberFormatException(); 
      try {
        // D and F suffixes, which parseDouble accepts, are sent to CharClassifier.parseNumber
        // instead; a NumberFormatException from it falls to the outer catch and the operator
        // search.
        if (present.indexOf('D') >= 0 || present
          .indexOf('F') >= 0)
          throw new NumberFormatException(); 
        double tmp = Double.parseDouble(present);
        nodes[loc1].addNum(loc2, 0, new Complex(tmp));
        return new EvalResult(new Complex(tmp));
      } catch (NumberFormatException e) {
        double num = CharClassifier.parseNumber(present);
        nodes[loc1].addNum(loc2, 0, new Complex(num));
        return new EvalResult(new Complex(num));
      } 
    } catch (NumberFormatException e) {
      // Lowest precedence: the rightmost top-level binary + or − splits the span, which makes
      // these operators left-associative, so A−B−C splits before C into (A−B)−C.
      for (int i = loc2; i > loc1; i--) {
        char tmp = expression.charAt(i);
        if (paraLevel[i] == paraLevel[loc1] && isPM(i)) {
          if (tmp == '+') {
            nodes[loc1].addOp(loc2, 1, i);
            buff1 = evaluate(loc1, i - 1, x);
            if (buff1.isError())
              return buff1; 
            buff2 = evaluate(i + 1, loc2, x);
            if (buff2.isError())
              return buff2; 
            return new EvalResult(Complex.add(buff1.value, buff2.value));
          } 
          if (tmp == '-') {
            nodes[loc1].addOp(loc2, 3, i);
            buff1 = evaluate(loc1, i - 1, x);
            if (buff1.isError())
              return buff1; 
            buff2 = evaluate(i + 1, loc2, x);
            if (buff2.isError())
              return buff2; 
            return new EvalResult(Complex.subtract(buff1.value, buff2.value));
          }  
        } 
      } 
      // If no binary split was found, a leading sign applies to the whole rest of the span, so
      // "-2^2" negates 2^2.
      if (expression.charAt(loc1) == '+') {
        nodes[loc1].addOp(loc2, 2, -1);
        return evaluate(loc1 + 1, loc2, x);
      } 
      if (expression.charAt(loc1) == '-') {
        nodes[loc1].addOp(loc2, 4, -1);
        buff1 = evaluate(loc1 + 1, loc2, x);
        if (buff1.isError())
          return buff1; 
        return new EvalResult(Complex.negate(buff1.value));
      } 
      // Next level, scanned right to left: postfix !, *, ×, ÷ and implicit products share one
      // precedence, so the rightmost wins and "8÷2×2" becomes (8÷2)×2.
      for (int i = loc2; i > loc1; i--) {
        char tmp;
        if (paraLevel[i] == paraLevel[loc1]) {
          tmp = expression.charAt(i);
        } else {
          continue;
        } 
        // A top-level ! must be the span's last character; anything after it gives an error.
        if (tmp == '!') {
          nodes[loc1].addOp(loc2, 14, i);
          buff1 = evaluate(loc1, i - 1, x);
          if (buff1.isError())
            return buff1; 
          if (i != loc2)
            return (new EvalResult(1))
              .withMessage("无法计算 “" + present + "”"); 
          return naturalFactorial(buff1);
        } 
        if (tmp == '*' || tmp == '×') {
          nodes[loc1].addOp(loc2, 5, i);
          buff1 = evaluate(loc1, i - 1, x);
          if (buff1.isError())
            return buff1; 
          buff2 = evaluate(i + 1, loc2, x);
          if (buff2.isError())
            return buff2; 
          return new EvalResult(Complex.multiply(buff1.value, buff2.value));
        } 
        if (tmp == '÷') {
          nodes[loc1].addOp(loc2, 6, i);
          buff1 = evaluate(loc1, i - 1, x);
          if (buff1.isError())
            return buff1; 
          buff2 = evaluate(i + 1, loc2, x);
          if (buff2.isError())
            return buff2; 
          return new EvalResult(Complex.divide(buff1.value, buff2.value));
        } 
        if (isImp(i)) {
          nodes[loc1].addOp(loc2, 7, i);
          buff1 = evaluate(loc1, i - 1, x);
          if (buff1.isError())
            return buff1; 
          buff2 = evaluate(i, loc2, x);
          if (buff2.isError())
            return buff2; 
          return new EvalResult(Complex.multiply(buff1.value, buff2.value));
        } 
      } 
      // Highest binary precedence, scanned left to right: the leftmost ^ splits, so "2^3^2" is
      // 2^(3^2) = 512.
      for (int i = loc1; i <= loc2; i++) {
        char tmp;
        if (paraLevel[i] == paraLevel[loc1]) {
          tmp = expression.charAt(i);
        } else {
          continue;
        } 
        if (tmp == '^') {
          nodes[loc1].addOp(loc2, 8, i);
          buff1 = evaluate(loc1, i - 1, x);
          if (buff1.isError())
            return buff1; 
          buff2 = evaluate(i + 1, loc2, x);
          if (buff2.isError())
            return buff2; 
          return new EvalResult(Complex.pow(buff1.value, buff2.value));
        } 
      } 
      // A leading √ applies to the rest of the span, which at this point holds no top-level binary
      // operator.
      if (expression.charAt(loc1) == '√') {
        nodes[loc1].addOp(loc2, 9, -1);
        buff1 = evaluate(loc1 + 1, loc2, x);
        if (buff1.isError())
          return buff1; 
        return new EvalResult(Complex.sqrt(buff1.value));
      } 
      // Whatever is left must end in ')' to be a bracket or a function call.
      if (expression.charAt(loc2) != ')')
        return (new EvalResult(1))
          .withMessage("无法计算 “" + present + "”"); 
      if (expression.charAt(loc1) == '(') {
        nodes[loc1].addOp(loc2, 13, -1);
        return evaluate(loc1 + 1, loc2 - 1, x);
      } 
      // Any other prefix before the bracket is taken as a function name and resolved by solve.
      nodes[loc1].addOp(loc2, 11, -1);
      return solve(loc1, loc2, x);
    } 
  }
  
  /**
   * Must run after construction and before any other evaluation, because it sets evaluating and
   * builds the caches; an unbalanced bracket count returns an error before the caches are built.
   */
  public EvalResult parse() {
    evaluating = true;
    this.simplified = false;
    this.pending = false;
    if (balanceParaLevel != 0)
      return (new EvalResult(1)).withMessage("括号不匹配"); 
    initTables();
    return evaluate(0, expression.length() - 1, new Complex(0.0D, Double.NaN));
  }
  
  /**
   * Sums f over the real parts co, co+1, … up to po, moving the imaginary part linearly from
   * s.imag to e.imag. With s = 1 and e = 3+2i the slope is 1 and the points are 1, 2+i and 3+2i. A
   * term that is not finite ends the sum with the partial total and a warning.
   */
  EvalResult integrate(int loc1, int loc2, Complex s, Complex e) {
    boolean cheat = false;
    double co = s.real;
    double po = e.real;
    if (Double.isInfinite(co) || Double.isInfinite(po))
      cheat = true; 
    if (po < co)
      return (new EvalResult(1)).withMessage("上界小于下界"); 
    Complex buffer = new Complex(0.0D);
    Complex location = new Complex(0.0D);
    // A single point gives slope 0; equal real parts with different imaginary parts give a
    // non-finite slope and an error.
    double incremental = (po == co && Complex.isFinite(co) && e.imag == s.imag) ? 0.0D : (e.imag - s.imag) / (po - co);
    if (!Complex.isFinite(incremental))
      return (new EvalResult(1)).withMessage("无法运算求和的路径"); 
    location.real = co;
    int cheatCount = 0;
    EvalResult ret = null;
    while (location.real <= po) {
      if (evaluating) {
        location.imag = (location.real - co) * incremental + s.imag;
        ret = evaluate(loc1, loc2, location);
        if (ret.isError())
          return ret; 
        if (!ret.value.isComplexFinite())
          return (new EvalResult(buffer))
            .withWarning("求和时发现错误 x=" + location.toString() + " ，求和可能不是有限的"); 
        // With an infinite bound, the loop stops once more than 1000 consecutive terms have a
        // modulus below 1e-16.
        if (cheat) {
          if (ret.value.abs().real < 1.0E-16D) {
            cheatCount++;
          } else {
            cheatCount = 0;
          } 
          if (cheatCount > 1000)
            break; 
        } 
        buffer = Complex.add(buffer, ret.value);
        location.real++;
        continue;
      } 
      return new EvalResult(2);
    } 
    return new EvalResult(buffer);
  }
  
  /**
   * Clears evaluating so running loops and recursions return status 2; parse sets it again.
   */
  public void cancel() { this.evaluating = false; }
  
  /**
   * Finds a zero of f by a relaxed secant iteration on g = f / f′. It first takes a Newton step
   * from ans, then repeats p = pt − cueing·(pt − previous)·g(pt)/(g(pt) − g(previous)), with
   * derivatives from sampleCircle. Every point is kept, and the run stops after more than 20 steps
   * without a smaller step length, at a non-finite point, after steps + 1 accepted steps, or when
   * isRealNaN flags the next ratio.
   */
  EvalResult iterateRoot(int loc1, int loc2, Complex ans, Complex cueing, int steps) {
    EvalResult buff1 = evaluate(loc1, loc2, ans);
    if (buff1.isError())
      return buff1; 
    // 牛顿步：函数值除以导数
    Complex prevRatio = Complex.divide(buff1.value, sampleCircle(loc1, loc2, ans).value);
    if (prevRatio.isRealNaN())
      return (new EvalResult(1)).withMessage("无效的初始值"); 
    Complex previous = ans;
    Complex pt = Complex.subtract(ans, prevRatio);
    Complex cueingHeight = evaluate(loc1, loc2, pt).value;
    // If both the Newton step and the value after it are below 1e-20, that first step is already
    // the root.
    if (prevRatio.abs().real < 1.0E-20D && cueingHeight.abs().real < 1.0E-20D)
      return new EvalResult(pt); 
    // The second ratio takes its derivative along the first step's direction.
    Complex ratio = Complex.divide(cueingHeight, directionalDerivative(loc1, loc2, pt, prevRatio).value);
    if (ratio.isRealNaN())
      return (new EvalResult(1)).withMessage("无效的初始值"); 
    EvalResult result = new EvalResult(0);
    List<Complex> hist = new ArrayList<Complex>();
    double distanceGlobal = 1.0E200D;
    int positionBest = -1;
    int t = 0;
    int cheatCount = 0;
    // Each new point is pt minus the secant step on f/f′ between pt and previous, with that step
    // scaled by cueing. A cueing of 1 gives the plain step.
    while (t <= steps) {
      if (evaluating) {
        // 割线法的步长乘以松弛系数
        Complex p = Complex.subtract(pt, Complex.multiply(
              Complex.divide(Complex.multiply(Complex.subtract(pt, previous), ratio), 
                Complex.subtract(ratio, prevRatio)), cueing));
        // d is this step's length; from the second iteration on, positionBest and distanceGlobal
        // record the smallest one.
        double d = Complex.subtract(pt, p).abs().real;
        hist.add(p);
        if (t > 0) {
          if (d < distanceGlobal) {
            positionBest = t;
            distanceGlobal = d;
            cheatCount = 0;
          } else {
            cheatCount++;
          } 
          if (!p.isComplexFinite() || cheatCount > 20) {
            Complex answer = hist.get(positionBest);
            // The best point is returned only if its step is at most 1e-20 and |f| at the most
            // recently evaluated point is at most 1e-18; otherwise the status-0 result carries a
            // warning.
            if (!(distanceGlobal > 1.0E-20D) && !(cueingHeight.abs().real > 1.0E-18D))
              return new EvalResult(answer); 
            result.withWarning("某些情况下函数失效");
            return result;
          } 
        } 
        cueingHeight = evaluate(loc1, loc2, p).value;
        Complex nextRatio = Complex.divide(cueingHeight, sampleCircle(loc1, loc2, p).value);
        if (!nextRatio.isRealNaN()) {
          t++;
          prevRatio = ratio;
          ratio = nextRatio;
          previous = pt;
          pt = p;
          continue;
        } 
        // A flagged ratio is an error only for the unrelaxed run; with smaller cueing the current
        // result is returned so that findRoot can try again.
        if (cueing.real == 1.0D)
          result = (new EvalResult(1)).withMessage("无效的迭代器，某些情况下函数失效"); 
        break;
      } 
      return new EvalResult(2);
    } 
    return result;
  }
  
  /**
   * Retries iterateRoot from the same start with relaxation w = 1, 0.7, 0.49, … while w > 0.05,
   * nine tries in all, allowing round(1500/√w) steps each: 1500 at w = 1 and 6247 at w ≈ 0.0576. A
   * run that errors, or whose value passes isNaN and fails isRealNaN, is returned. A status −1
   * result or running out of w values reports failure.
   */
  EvalResult findRoot(int loc1, int loc2, Complex initialPoint) {
    double w = 1.0D;
    while (w > 0.05D) {
      if (evaluating) {
        EvalResult buff1 = iterateRoot(loc1, loc2, initialPoint, new Complex(w), (int)Math.round(1500.0D / Math.sqrt(w)));
        if (buff1.isError())
          return buff1; 
        if (buff1.value.isNaN() && !buff1.value.isRealNaN())
          return buff1; 
        if (buff1.status() == -1)
          break; 
        if (w == 1.0D)
          buff1.withWarning("尝试 Under-Relaxation 方法"); 
        w *= 0.7D;
        continue;
      } 
      return new EvalResult(2);
    } 
    return (new EvalResult(1)).withMessage("寻找函数零点 " + expression
        .substring(loc1, loc2 + 1) + " 失败");
  }
  
  /**
   * Approaches orgn along dir with step lengths 0.1, 0.09, 0.081, … down to 1e-10, at most 197
   * steps, and extrapolates each with directionalStep. Consecutive estimates are compared, and the
   * search stops after more than 20 steps without a smaller difference. The earlier estimate of
   * the closest pair is returned when that difference is at most 1e-5.
   */
  public EvalResult directionalLimit(int loc1, int loc2, Complex orgn, Complex dir) {
    if ((dir.real == 0.0D && dir.imag == 0.0D) || !dir.isComplexFinite())
      return (new EvalResult(1)).withMessage("无效的方向值"); 
    Complex step = null;
    List<Complex> hist = new ArrayList<Complex>();
    double bestDelta = 1.0E200D;
    int bestStep = -1;
    double maxLen = dir.abs().real;
    double len = 0.1D;
    int step_ = 0;
    int cheatCount = 0;
    while (len >= 1.0E-10D) {
      // dir is rescaled to length len, so only its direction matters.
      EvalResult buff1 = directionalStep(loc1, loc2, orgn, new Complex(dir.real / maxLen * len, dir.imag / maxLen * len));
      if (buff1.isError())
        return (new EvalResult(1)).withMessage("未找到极限"); 
      step = buff1.value;
      if (step_ > 0) {
        double delta = Complex.subtract(step, hist.get(step_ - 1)).abs().real;
        if (delta < bestDelta) {
          bestDelta = delta;
          bestStep = step_;
          cheatCount = 0;
        } else {
          cheatCount++;
        } 
        if (cheatCount > 20)
          break; 
      } 
      hist.add(step);
      len *= 0.9D;
      step_++;
    } 
    // bestStep stays −1 when no difference ever fell below the starting bound, for example when
    // all were NaN.
    if (bestStep < 1)
      return (new EvalResult(1)).withMessage("函数在给定点上可能没有收敛"); 
    step = hist.get(bestStep - 1);
    if (bestDelta > 1.0E-5D)
      return (new EvalResult(1)).withMessage("函数在给定点上可能没有收敛"); 
    return new EvalResult(step);
  }
  
  /**
   * A point with an infinite part goes to directionalLimit along that axis. Otherwise the approach
   * runs along eight directions at angles kπ/8 for k = 0..7, and since directionalStep samples
   * both sides these cover the whole circle. Directions whose best difference is at most 1e-5 are
   * averaged, and a total spread above 1e-5 adds a warning.
   */
  public EvalResult limit(int loc1, int loc2, Complex orgn) {
    if (Double.isInfinite(orgn.real))
      return directionalLimit(loc1, loc2, orgn, new Complex((orgn.real > 0.0D) ? 1.0D : -1.0D)); 
    if (Double.isInfinite(orgn.imag))
      return directionalLimit(loc1, loc2, orgn, new Complex(0.0D, (orgn.imag > 0.0D) ? 1.0D : -1.0D)); 
    Complex[] hist = new Complex[8];
    Complex stat = new Complex(0.0D);
    int histCounter = 0;
    // 从八个方向逼近，取收敛的方向求平均
    for (int i = 0; i < 8; i++) {
      List<Complex> path = new ArrayList<Complex>();
      double bestDelta = 1.0E200D;
      double len = 0.1D;
      int step_ = 0;
      int cheatCount = 0;
      int bestStep = -1;
      while (len >= 1.0E-10D) {
        EvalResult buff1 = directionalStep(loc1, loc2, orgn, new Complex(Math.cos(Math.PI * i / 8.0D) * len, Math.sin(Math.PI * i / 8.0D) * len));
        if (buff1.isError())
          return (new EvalResult(1)).withMessage("未找到极限"); 
        Complex step = buff1.value;
        if (step_ > 0) {
          double delta = Complex.subtract(step, path.get(step_ - 1)).abs().real;
          if (delta < bestDelta) {
            bestDelta = delta;
            bestStep = step_;
            cheatCount = 0;
          } else {
            cheatCount++;
          } 
          if (cheatCount > 20)
            break; 
        } 
        path.add(step);
        len *= 0.9D;
        step_++;
      } 
      if (bestDelta > 1.0E-5D) {
        (new EvalResult(-1)).withMessage("函数可能没有收敛");
      } else {
        // As in directionalLimit, the earlier estimate of the closest consecutive pair is kept.
        Complex step = path.get(bestStep - 1);
        stat = Complex.add(stat, step);
        hist[histCounter] = step;
        histCounter++;
      } 
    } 
    if (histCounter == 0)
      return (new EvalResult(1)).withMessage("未找到极限"); 
    stat.real /= histCounter;
    stat.imag /= histCounter;
    // similarity sums each accepted estimate's distance from the mean.
    double similarity = 0.0D;
    for (int i = 0; i < histCounter; i++) {
      similarity += Complex.subtract(hist[i], stat).abs().real;
    } 
    EvalResult result = new EvalResult(stat);
    if (similarity > 1.0E-5D)
      result.withWarning("函数可能没有收敛到预期精度"); 
    return result;
  }
  
  /**
   * Integrates along the straight path from s to e with adaptive Gauss quadrature, seeded with one
   * estimate over the whole path. Evaluating at s first makes an invalid expression fail before
   * any quadrature starts.
   */
  EvalResult definiteIntegral(int loc1, int loc2, Complex s, Complex e) {
    if (s.isRealNaN())
      return (new EvalResult(1)).withMessage("无效的下界"); 
    if (e.isRealNaN())
      return (new EvalResult(1)).withMessage("无效的上界"); 
    EvalResult check = evaluate(loc1, loc2, s);
    if (check.isError())
      return check; 
    if (Double.isInfinite(s.real)) {
      if (Double.isInfinite(e.real)) {
        // 两端都在无穷远处时，从虚轴上的一点分成两段
        double split = ((Complex.isFinite(s.imag) ? s.imag : 0.0D) + (Complex.isFinite(e.imag) ? e.imag : 0.0D)) / 2.0D;
        EvalResult lower = definiteIntegral(loc1, loc2, s, new Complex(0.0D, split));
        EvalResult upper = definiteIntegral(loc1, loc2, new Complex(0.0D, split), e);
        return new EvalResult(Complex.add(lower.value, upper.value));
      } 
      // Only the upper end may be infinite in adaptiveSimpsonRange, so an infinite lower bound is
      // swapped with the upper and the result negated.
      EvalResult reversed = definiteIntegral(loc1, loc2, e, s);
      Complex value = reversed.value;
      return new EvalResult(new Complex(-value.real, -value.imag));
    } 
    // eps starts at 1e-16 and is divided by 4 at each level of subdivision.
    return adaptiveSimpsonRange(loc1, loc2, s, e, kronrodQdiffPara(loc1, loc2, s, e), 1.0000000000000001E-16D, 0);
  }
  
  /**
   * Splits the path at mid, integrates each half with kronrodQdiffPara, and accepts the sum when
   * its difference from the parent estimate apex passes the isNaN check and is below 200·eps.
   * Otherwise each half recurses with eps/4, down to depth 20. Non-finite half estimates are left
   * out of the sum, and subresults are combined by value only.
   */
  EvalResult adaptiveSimpsonRange(int loc1, int loc2, Complex range1, Complex range2, Complex apex, double eps, int depth) {
    if (evaluating) {
      if (Double.isInfinite(range1.real))
        return (new EvalResult(1)).withValue(new Complex(0.0D)); 
      Complex mid, i1, i2;
      // For an infinite upper end the split point is finite and grows with |range1.real|: 0 gives
      // exp(0) = 1, and 3 gives 3 times the constant, about 22.2. Beyond 1e5 the tail is given up
      // with status −1 and value 0.
      if (Double.isInfinite(range2.real)) {
        double r = Math.abs(range1.real);
        if (!(r <= 100000.0D))
          return (new EvalResult(-1)).withValue(new Complex(0.0D)); 
        double tail;
        if (2.0D * r < 1.0D) {
          tail = Math.exp(2.0D * r);
        } else {
          tail = 7.3890560989306495D * r;
        } 
        if (range2.real > 0.0D) {
          mid = new Complex(tail, range1.imag);
        } else {
          mid = new Complex(-tail, range1.imag);
        } 
      } else {
        mid = new Complex((range1.real + range2.real) / 2.0D, (range1.imag + range2.imag) / 2.0D);
      } 
      i1 = kronrodQdiffPara(loc1, loc2, range1, mid);
      i2 = kronrodQdiffPara(loc1, loc2, mid, range2);
      Complex integ = new Complex(0.0D);
      if (i1.isComplexFinite())
        integ = Complex.add(integ, i1); 
      if (i2.isComplexFinite())
        integ = Complex.add(integ, i2); 
      Complex err = Complex.subtract(apex, integ);
      if (err.isNaN() && err.abs().real < 200.0D * eps)
        return new EvalResult(integ); 
      // At depth 20 the current sum is returned, with a warning at most once per parse if the
      // error still exceeds 1000·eps.
      if (depth >= 20) {
        EvalResult result = new EvalResult(integ);
        if (!simplified && err.abs().real > 1000.0D * eps) {
          simplified = true;
          result.withWarning("某些情况下函数失效");
        } 
        return result;
      } 
      EvalResult sp1 = adaptiveSimpsonRange(loc1, loc2, range1, mid, i1, eps / 4.0D, depth + 1);
      EvalResult sp2 = adaptiveSimpsonRange(loc1, loc2, mid, range2, i2, eps / 4.0D, depth + 1);
      return new EvalResult(Complex.add(sp1.value, sp2.value));
    } 
    return new EvalResult(2);
  }
  
  // 在两点间的线段上做 15 点高斯求积
  Complex kronrodQdiffPara(int loc1, int loc2, Complex range1, Complex range2) {
    // Maps the nodes onto the segment: origin is its midpoint and halfSpan is half of range2 −
    // range1, so node ±A[k] lands at origin ± A[k]·halfSpan, and complex bounds give an integral
    // along the straight line between them.
    double r1 = range2.real - range1.real;
    double i1 = range2.imag - range1.imag;
    Complex span = new Complex(r1, i1);
    r1 = span.real / 2.0D;
    i1 = span.imag / 2.0D;
    Complex halfSpan = new Complex(r1, i1);
    r1 = (range1.real + range2.real) / 2.0D;
    i1 = (range1.imag + range2.imag) / 2.0D;
    Complex origin = new Complex(r1, i1);
    Complex[] i7 = new Complex[7];
    Complex[] j7 = new Complex[7];
    for (int i = 0; i < 7; i++) {
      r1 = origin.real + halfSpan.real * KronrodCoefA[i + 1];
      i1 = origin.imag + KronrodCoefA[i + 1] * halfSpan.imag;
      i7[i] = new Complex(r1, i1);
      r1 = origin.real - halfSpan.real * KronrodCoefA[i + 1];
      i1 = origin.imag - KronrodCoefA[i + 1] * halfSpan.imag;
      j7[i] = new Complex(r1, i1);
    } 
    // Fifteen evaluations in total: the midpoint weighted by B[0], then each symmetric pair
    // weighted by B[k].
    EvalResult g15 = evaluate(loc1, loc2, origin);
    r1 = g15.value.real * KronrodCoefB[0];
    i1 = g15.value.imag * KronrodCoefB[0];
    Complex buff1 = new Complex(r1, i1);
    for (int j = 0; j < 7; j++) {
      i7[j] = (evaluate(loc1, loc2, i7[j])).value;
      j7[j] = (evaluate(loc1, loc2, j7[j])).value;
      r1 = (i7[j].real + j7[j].real) * KronrodCoefB[j + 1];
      i1 = (i7[j].imag + j7[j].imag) * KronrodCoefB[j + 1];
      Complex g7 = new Complex(r1, i1);
      buff1 = Complex.add(buff1, g7);
    } 
    // Scaling by halfSpan converts the rule from [−1, 1] to the segment; for a constant c the
    // weighted sum is 2c, giving c·(range2 − range1).
    return Complex.multiply(buff1, halfSpan);
  }
  
  // 用步长 h 与 2h 的中心差分做外推
  EvalResult richardsonDifference(int loc1, int loc2, Complex origin, Complex radius) {
    // Combines central differences with steps h and 2h as (4·D(h) − D(2h))/3, which cancels their
    // h² error. For f = x³ at 1 with h = 0.1, D(h) = 3.01 and D(2h) = 3.04, giving exactly 3.
    EvalResult buff1 = centralDifference(loc1, loc2, origin, radius);
    if (buff1.isError())
      return buff1; 
    // When isNaN returns false for the first estimate, the call ends with status −1 and no second
    // estimate.
    if (!buff1.value.isNaN())
      return new EvalResult(-1); 
    EvalResult buff2 = centralDifference(loc1, loc2, origin, new Complex(radius.real * 2.0D, radius.imag * 2.0D));
    if (buff2.isError())
      return buff2; 
    Complex v1 = buff1.value;
    Complex v2 = buff2.value;
    Complex hi = Complex.divide(new Complex(v1.real * 4.0D - v2.real, v1.imag * 4.0D - v2.imag), new Complex(3.0D));
    return new EvalResult(hi);
  }
  
  /**
   * Divides f(origin + radius) − f(origin − radius) by the complex 2·radius, so it estimates the
   * derivative along radius's direction.
   */
  EvalResult centralDifference(int loc1, int loc2, Complex origin, Complex radius) {
    EvalResult buff1 = evaluate(loc1, loc2, Complex.subtract(origin, radius));
    if (buff1.isError())
      return buff1; 
    if (!buff1.value.isNaN())
      return new EvalResult(-1); 
    EvalResult buff2 = evaluate(loc1, loc2, Complex.add(origin, radius));
    if (buff2.isError())
      return buff2; 
    Complex derivativeEst = Complex.divide(Complex.subtract(buff2.value, buff1.value), new Complex(radius.real * 2.0D, radius.imag * 2.0D));
    return new EvalResult(derivativeEst);
  }
  
  /**
   * Scales dir to length 1e-5 before the Richardson difference, so only its direction counts; a
   * zero or non-finite direction is rejected.
   */
  EvalResult directionalDerivative(int loc1, int loc2, Complex orgn, Complex dir) {
    double eps = 1.0E-5D;
    if ((dir.real == 0.0D && dir.imag == 0.0D) || !dir.isComplexFinite())
      return (new EvalResult(1)).withMessage("无效的方向值"); 
    double maxLen = dir.abs().real;
    EvalResult buff1 = richardsonDifference(loc1, loc2, orgn, new Complex(dir.real / maxLen * eps, dir.imag / maxLen * eps));
    if (buff1.isError())
      return buff1; 
    return new EvalResult(buff1.value);
  }
  
  // 沿八个方向求导并取平均
  EvalResult sampleCircle(int loc1, int loc2, Complex orgn) {
    double eps = 1.0E-5D;
    Complex[] hist = new Complex[8];
    double similarity = 0.0D;
    Complex stat = new Complex(0.0D);
    for (int i = 0; i < 8; i++) {
      // Steps of length 1e-5 at angles kπ/8 for k = 0..7; the central difference already covers
      // both sides of each.
      EvalResult buff1 = richardsonDifference(loc1, loc2, orgn, new Complex(Math.cos(Math.PI * i / 8.0D) * eps, Math.sin(Math.PI * i / 8.0D) * eps));
      if (buff1.isError())
        return buff1; 
      hist[i] = buff1.value;
      stat = Complex.add(stat, hist[i]);
    } 
    stat.real /= 8.0D;
    stat.imag /= 8.0D;
    for (int j = 0; j < 8; j++)
      similarity += Complex.subtract(hist[j], stat).abs().real; 
    EvalResult result = new EvalResult(stat);
    // A spread above 1e-5 across the eight estimates adds a warning, at most once per parse.
    if (!pending && similarity > 1.0E-5D) {
      pending = true;
      result.withWarning("某些情况下函数失效");
    } 
    return result;
  }
  
  /**
   * Same as binomialn, which changes the real parts of both arguments in place.
   */
  public Complex betaFunction(Complex x, Complex y) { return binomialn(x, y); }
}
