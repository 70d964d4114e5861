package com.gartetor.document;

/** An entry of the content center: a catalog, a channel or a web app. */
public interface IResourceInfo {
}
