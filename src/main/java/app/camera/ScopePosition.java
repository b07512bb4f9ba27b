package app.camera;

/**
 * Twelve places of the hint balloon's arrow: three along each of its four sides.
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
