package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.function.Function;

/** Stand-in for DataFixerUpper's RecordCodecBuilder: decodes a JSON object's fields into a value. */
public final class RecordCodecBuilder<O, F> {

    private final Function<JsonObject, F> decoder;

    public RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        // Decode-only and throwing, unlike DataFixerUpper's codecs, which also encode and return
        // DataResult.
        return input -> record.decoder.apply(input.getAsJsonObject());
    }

    public static final class Instance<O> {
    }

    public static final class Mu<O> {
    }
}
