/*
 * Pairs an atlas path with the skin file that uses it.
 */
package net.jalmevex.cat.config;

public class SkinConfig {

    public String path;
    public String name;

    public SkinConfig(String path, String name){
        this.path = path;
        this.name = name;
    }
}
