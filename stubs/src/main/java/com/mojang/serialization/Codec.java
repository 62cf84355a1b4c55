package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Stand-in for DataFixerUpper's Codec, decoding from JSON; a value that does not decode throws. */
public interface Codec<A> {

    A parse(JsonElement input);
}
