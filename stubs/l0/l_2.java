// Stand-in for androidx.core GestureDetectorCompat's private GestureDetectorCompatImpl interface.
package l0;

public interface l_2 {
}
