package unnamed;

/** One event with RateAppEvent. */
public class RatingPromptEvent extends RateAppEvent {
}
