// Stand-in for Mojang authlib, only what ClanFox calls; not the real library.
package com.mojang.authlib.properties;

import com.google.common.collect.*;

/** Property name to properties; get(name) is a collection. */
public class PropertyMap extends ForwardingMultimap<String, Property> {
    private final Multimap<String, Property> properties = LinkedHashMultimap.create();

    @Override
    protected Multimap<String, Property> delegate() { return properties; }
}
