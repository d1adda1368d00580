// Stand-in for an obfuscated library callback interface (no member is called through it).
package m;

public interface a_2 {
}
