// Stand-in for the Luban image compression library: which paths are to be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
