/*
 * Plain JUnit tests of ExpressionSolver, the evaluator behind the calculator disguise. They cover
 * keypad operators with precedence, unary minus, implicit multiplication, factorial and complex
 * roots, along with sum, integ and lim over x, error results, and output in another base.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

// The calculator disguise evaluates what is typed with ExpressionSolver.
public class ExpressionSolverTest {
  private static String eval(String expression) {
    // parse returns an EvalResult, and its value is compared as a string.
    return new ExpressionSolver(expression).parse().value.toString();
  }

  @After
  public void resetOutput() {
    // base(16) changes the output base through static state, so it is set back to 10 after every
    // test.
    EvalResult.setBase(10);
  }

  @Test
  public void evaluatesTheKeypadOperatorsWithPrecedence() {
    assertEquals("8", eval("3+5"));
    assertEquals("7", eval("2×3+1"));
    assertEquals("-6", eval("2×-3"));
    assertEquals("-3", eval("6÷-2"));
    // Results are cut to ten decimal places, as 1÷3 shows.
    assertEquals("0.3333333333", eval("1÷3"));
    assertEquals("14", eval("2(3+4)"));
    assertEquals("120", eval("5!"));
    assertEquals("2i", eval("sqrt(-4)"));
  }

  @Test
  public void evaluatesFunctionsOfX() {
    assertEquals("1", eval("sin(π÷2)"));
    assertEquals("10", eval("sum(x,1,4)"));
    // A constant 2 summed over the single step from 5 to 5 gives 2.
    assertEquals("2", eval("sum(2,5,5)"));
    assertEquals("0.3333333333", eval("integ(x^2,0,1)"));
    assertEquals("1", eval("lim(sin(x)÷x,0)"));
  }

  @Test
  public void reportsErrorsInsteadOfValues() {
    EvalResult unbalanced = new ExpressionSolver("(1+2").parse();
    assertTrue(unbalanced.isError());
    assertTrue(new ExpressionSolver("fact(-1)").parse().isError());
    // A bare x outside sum, integ or lim has no value, so the result is an error.
    assertTrue(new ExpressionSolver("x").parse().isError());
  }

  @Test
  public void writesResultsInTheChosenBase() {
    EvalResult set = new ExpressionSolver("base(16)").parse();
    // Setting the base reports status 0, and later results are written in that base.
    assertEquals(0, set.status());
    assertEquals("FF", eval("255"));
  }
}
