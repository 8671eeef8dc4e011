package galsavio.tamjb.Interfaces;

/**
 * Why a track was picked for the queue.
 */
public enum TrackEvaluation {
    ALL_GOOD,
}
