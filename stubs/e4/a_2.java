// Stand-in for an obfuscated library callback interface (no member is called).
package e4;

public interface a_2 {
}
