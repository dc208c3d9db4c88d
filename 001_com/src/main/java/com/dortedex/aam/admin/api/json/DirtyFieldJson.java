/*
 * Lets a request body report which properties the client actually sent, so an update can change
 * only those. DirtyFieldModule wraps the deserializer of every DirtyFieldJson type in Recorder.
 * Recorder buffers the body as a tree, binds the bean from that tree, then copies the tree's keys
 * into dirtyFields.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.std.DelegatingDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import lombok.Getter;

import org.springframework.stereotype.Component;

/**
 * Base of request bodies that remember which JSON properties a request carried, by name. The
 * subclasses' plain setters record nothing; {@link DirtyFieldModule} fills the set while Jackson
 * reads the body.
 */
public class DirtyFieldJson {

    /**
     * Belongs to one instance and is empty at construction. It stays empty for instances built in
     * code or read by an ObjectMapper without the module.
     */
    @JsonIgnore
    @Getter
    private final Set<String> dirtyFields = new HashSet<>();

    /**
     * A Jackson module bean, so Spring Boot installs it in the application's ObjectMapper.
     */
    @Component
    public static class DirtyFieldModule extends SimpleModule {
        public DirtyFieldModule() {
            setDeserializerModifier(new BeanDeserializerModifier() {
                @Override
                public JsonDeserializer<?> modifyDeserializer(DeserializationConfig config, BeanDescription beanDesc,
                                                              JsonDeserializer<?> deserializer) {
                    // isAssignableFrom matches subclasses too; every other bean keeps the
                    // deserializer it already had.
                    return DirtyFieldJson.class.isAssignableFrom(beanDesc.getBeanClass()) ? new Recorder(deserializer) : deserializer;
                }
            });
        }
    }

    /**
     * Reads the body as a tree, binds it with the usual bean deserializer and adds the tree's
     * top-level property names.
     */
    private static class Recorder extends DelegatingDeserializer {
        Recorder(JsonDeserializer<?> delegatee) {
            super(delegatee);
        }

        @Override
        protected JsonDeserializer<?> newDelegatingInstance(JsonDeserializer<?> newDelegatee) {
            // Jackson rebuilds contextual deserializers through this method, so the recording
            // wrapper survives resolution.
            return new Recorder(newDelegatee);
        }

        @Override
        public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            JsonNode tree = ctxt.readTree(p);
            JsonParser treeParser = tree.traverse(p.getCodec());
            // A fresh tree parser has no current token yet, while the bean deserializer expects to
            // start on START_OBJECT.
            treeParser.nextToken();
            // The cast holds because only DirtyFieldJson types get a Recorder.
            DirtyFieldJson json = (DirtyFieldJson) _delegatee.deserialize(treeParser, ctxt);
            // For {"name":"a","muted":null} this adds name and muted, because a key with a null
            // value still counts; a body that is not an object adds nothing.
            tree.fieldNames().forEachRemaining(json.dirtyFields::add);
            return json;
        }
    }
}
