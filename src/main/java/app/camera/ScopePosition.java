package app.camera;

/**
 * Twelve scope placements: three positions along each of four edge orientations.
 */
public enum ScopePosition {
    Horizontal_Upward_Left,
    Horizontal_Upward_Middle,
    Horizontal_Upward_Right,

    Horizontal_Downward_Left,
    Horizontal_Downward_Middle,
    Horizontal_Downward_Right,

    Vertical_Leftside_Up,
    Vertical_Leftside_Middle,
    Vertical_Leftside_Down,

    Vertical_Rightside_Up,
    Vertical_Rightside_Middle,
    Vertical_Rightside_Down
}
