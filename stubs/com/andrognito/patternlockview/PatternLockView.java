// Stand-in for andrognito PatternLockView: a 3x3 grid of dots the user joins by touch; listeners
// hear the pattern start, grow, complete and clear. drawPattern(...) feeds a pattern to the
// listeners exactly as a drawn one would. Like the library's view it is square: the smaller side
// that the parent offers.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The dot count is fixed at three here, whereas the library's view lets it be set by attribute or
 * setter.
 */
public class PatternLockView extends View {
  private static final int DOT_COUNT = 3;

  private final List<PatternLockViewListener> listeners = new ArrayList<>();
  private final ArrayList<Dot> pattern = new ArrayList<>();
  private final boolean[][] drawn = new boolean[DOT_COUNT][DOT_COUNT];
  private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path path = new Path();
  private int viewMode = PatternViewMode.CORRECT;
  private boolean inStealthMode;
  private boolean tactileFeedbackEnabled = true;
  private boolean inputEnabled = true;
  private boolean patternInProgress;
  private float touchX = -1;
  private float touchY = -1;
  private int normalStateColor = 0xFFFFFFFF;
  private int correctStateColor = 0xFFFFFFFF;
  private int wrongStateColor = 0xFFF4511E;

  public PatternLockView(Context context) {
    this(context, null);
  }

  /**
   * The attributes only reach View. The library reads its own styleable ones here, such as state
   * colours, path width and dot sizes.
   */
  public PatternLockView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    pathPaint.setStyle(Paint.Style.STROKE);
    pathPaint.setStrokeWidth(3 * density);
    pathPaint.setStrokeCap(Paint.Cap.ROUND);
    pathPaint.setStrokeJoin(Paint.Join.ROUND);
    setClickable(true);
  }

  public void addPatternLockListener(PatternLockViewListener listener) {
    listeners.add(listener);
  }

  public void removePatternLockListener(PatternLockViewListener listener) {
    listeners.remove(listener);
  }

  public List<Dot> getPattern() {
    return new ArrayList<>(pattern);
  }

  public int getDotCount() {
    return DOT_COUNT;
  }

  public int getPatternViewMode() {
    return viewMode;
  }

  public void setViewMode(int patternViewMode) {
    viewMode = patternViewMode;
    invalidate();
  }

  /** Shows the given pattern in the given mode without telling the listeners. */
  public void setPattern(int patternViewMode, List<Dot> newPattern) {
    resetPattern();
    for (Dot dot : newPattern) addDot(dot);
    setViewMode(patternViewMode);
  }

  /** Feeds a pattern of dot ids (row * 3 + column) to the listeners as if drawn by touch. */
  public void drawPattern(int... dotIds) {
    List<Dot> dots = new ArrayList<>();
    for (int id : dotIds) dots.add(Dot.of(id));
    drawPattern(dots);
  }

  /** Feeds a pattern to the listeners as if drawn by touch: started, progress per dot, complete. */
  public void drawPattern(List<Dot> dots) {
    resetPattern();
    viewMode = PatternViewMode.CORRECT;
    patternInProgress = true;
    notifyStarted();
    for (Dot dot : dots) {
      if (!drawn[dot.row][dot.column]) {
        addDot(dot);
        notifyProgress();
      }
    }
    patternInProgress = false;
    if (!pattern.isEmpty()) notifyComplete();
    invalidate();
  }

  public void clearPattern() {
    resetPattern();
    viewMode = PatternViewMode.CORRECT;
    invalidate();
    for (PatternLockViewListener l : new ArrayList<>(listeners)) l.onCleared();
  }

  public boolean isInStealthMode() {
    return inStealthMode;
  }

  public void setInStealthMode(boolean inStealthMode) {
    this.inStealthMode = inStealthMode;
    invalidate();
  }

  public boolean isTactileFeedbackEnabled() {
    return tactileFeedbackEnabled;
  }

  public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
    this.tactileFeedbackEnabled = tactileFeedbackEnabled;
  }

  public boolean isInputEnabled() {
    return inputEnabled;
  }

  public void setInputEnabled(boolean inputEnabled) {
    this.inputEnabled = inputEnabled;
  }

  public void setNormalStateColor(int color) {
    normalStateColor = color;
    invalidate();
  }

  public void setCorrectStateColor(int color) {
    correctStateColor = color;
    invalidate();
  }

  public void setWrongStateColor(int color) {
    wrongStateColor = color;
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int side;
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      side = height;
    } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      side = width;
    } else {
      side = Math.min(width, height);
    }
    setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!inputEnabled || !isEnabled()) return false;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        resetPattern();
        viewMode = PatternViewMode.CORRECT;
        Dot first = detectAndAdd(event.getX(), event.getY());
        if (first != null) {
          patternInProgress = true;
          notifyStarted();
          notifyProgress();
        }
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
      case MotionEvent.ACTION_MOVE:
        for (int i = 0; i < event.getHistorySize(); i++) {
          moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        moveTo(event.getX(), event.getY());
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
      case MotionEvent.ACTION_UP:
        if (!pattern.isEmpty()) {
          patternInProgress = false;
          notifyComplete();
        }
        touchX = touchY = -1;
        invalidate();
        return true;
      case MotionEvent.ACTION_CANCEL:
        if (patternInProgress) {
          patternInProgress = false;
          clearPattern();
        }
        return true;
      default:
        return false;
    }
  }

  private void moveTo(float x, float y) {
    boolean wasEmpty = pattern.isEmpty();
    int before = pattern.size();
    Dot hit = detectAndAdd(x, y);
    if (hit == null) return;
    if (wasEmpty) {
      patternInProgress = true;
      notifyStarted();
    }
    if (pattern.size() > before) notifyProgress();
  }

  /** Adds the dot under (x, y), and first any untouched dot lying straight between it and the last one. */
  private Dot detectAndAdd(float x, float y) {
    Dot hit = hitDot(x, y);
    if (hit == null || drawn[hit.row][hit.column]) return null;
    if (!pattern.isEmpty()) {
      Dot last = pattern.get(pattern.size() - 1);
      int dRow = hit.row - last.row;
      int dCol = hit.column - last.column;
      if (Math.abs(dRow) != 1 && Math.abs(dCol) != 1 && (Math.abs(dRow) == 2 || Math.abs(dCol) == 2)) {
        int midRow = last.row + dRow / 2;
        int midCol = last.column + dCol / 2;
        if (!drawn[midRow][midCol]) addDot(Dot.of(midRow, midCol));
      }
    }
    addDot(hit);
    if (tactileFeedbackEnabled) {
      // No flags are passed, so the view and system haptic settings apply, whereas the library
      // passes flags that ignore them.
      performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
    return hit;
  }

  private Dot hitDot(float x, float y) {
    float cellW = cellWidth();
    float cellH = cellHeight();
    if (cellW <= 0 || cellH <= 0) return null;
    int column = (int) ((x - getPaddingLeft()) / cellW);
    int row = (int) ((y - getPaddingTop()) / cellH);
    if (row < 0 || row >= DOT_COUNT || column < 0 || column >= DOT_COUNT) return null;
    float dx = x - centerX(column);
    float dy = y - centerY(row);
    float radius = Math.min(cellW, cellH) * 0.35f;
    return dx * dx + dy * dy <= radius * radius ? Dot.of(row, column) : null;
  }

  private void addDot(Dot dot) {
    drawn[dot.row][dot.column] = true;
    pattern.add(dot);
  }

  private void resetPattern() {
    pattern.clear();
    for (boolean[] row : drawn) java.util.Arrays.fill(row, false);
    patternInProgress = false;
  }

  private void notifyStarted() {
    for (PatternLockViewListener l : new ArrayList<>(listeners)) l.onStarted();
  }

  private void notifyProgress() {
    List<Dot> copy = new ArrayList<>(pattern);
    for (PatternLockViewListener l : new ArrayList<>(listeners)) l.onProgress(copy);
  }

  private void notifyComplete() {
    List<Dot> copy = new ArrayList<>(pattern);
    for (PatternLockViewListener l : new ArrayList<>(listeners)) l.onComplete(copy);
  }

  private float cellWidth() {
    return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
  }

  private float cellHeight() {
    return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
  }

  private float centerX(int column) {
    return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
  }

  private float centerY(int row) {
    return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
  }

  private int stateColor(boolean selected) {
    if (!selected || (inStealthMode && viewMode != PatternViewMode.WRONG)) return normalStateColor;
    return viewMode == PatternViewMode.WRONG ? wrongStateColor : correctStateColor;
  }

  /**
   * Dots are drawn at fixed sizes with no animation, unlike the library, which animates a dot as
   * it becomes selected.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float dotRadius = Math.min(cellWidth(), cellHeight()) * 0.08f;
    boolean showPath = !inStealthMode || viewMode == PatternViewMode.WRONG;
    if (showPath && !pattern.isEmpty()) {
      path.rewind();
      for (int i = 0; i < pattern.size(); i++) {
        Dot d = pattern.get(i);
        if (i == 0) path.moveTo(centerX(d.column), centerY(d.row));
        else path.lineTo(centerX(d.column), centerY(d.row));
      }
      if (patternInProgress && touchX >= 0) path.lineTo(touchX, touchY);
      pathPaint.setColor(stateColor(true));
      canvas.drawPath(path, pathPaint);
    }
    for (int row = 0; row < DOT_COUNT; row++) {
      for (int column = 0; column < DOT_COUNT; column++) {
        boolean selected = drawn[row][column];
        dotPaint.setColor(stateColor(selected));
        canvas.drawCircle(centerX(column), centerY(row), selected && showPath ? dotRadius * 1.6f : dotRadius, dotPaint);
      }
    }
  }

  /** The view's modes: CORRECT and WRONG colour the pattern; AUTO_DRAW shows a set pattern. */
  public interface PatternViewMode {
    int CORRECT = 0;
    int AUTO_DRAW = 1;
    int WRONG = 2;
  }

  /** One dot of the grid, shared per (row, column). */
  public static final class Dot {
    private static final Dot[][] DOTS = new Dot[DOT_COUNT][DOT_COUNT];

    static {
      for (int r = 0; r < DOT_COUNT; r++) {
        for (int c = 0; c < DOT_COUNT; c++) DOTS[r][c] = new Dot(r, c);
      }
    }

    private final int row;
    private final int column;

    private Dot(int row, int column) {
      this.row = row;
      this.column = column;
    }

    public static Dot of(int row, int column) {
      if (row < 0 || row >= DOT_COUNT) throw new IllegalArgumentException("row must be in range 0-" + (DOT_COUNT - 1));
      if (column < 0 || column >= DOT_COUNT) throw new IllegalArgumentException("column must be in range 0-" + (DOT_COUNT - 1));
      return DOTS[row][column];
    }

    public static Dot of(int id) {
      return of(id / DOT_COUNT, id % DOT_COUNT);
    }

    public int getId() {
      return row * DOT_COUNT + column;
    }

    public int getRow() {
      return row;
    }

    public int getColumn() {
      return column;
    }

    @Override
    public String toString() {
      return "(Row = " + row + ", Col = " + column + ")";
    }
  }
}
