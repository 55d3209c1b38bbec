// Stand-in for the Graffiti drawing library's selectable item (cn.hzw.graffiti); the app only names the type.
package cn.hzw.graffiti;

public interface GraffitiSelectableItem {
}
