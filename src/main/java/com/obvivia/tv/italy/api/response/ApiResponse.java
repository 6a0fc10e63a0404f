package com.obvivia.tv.italy.api.response;

/**
 * The base of every reply of the TV guide and apps servers.
 */
public class ApiResponse {
}
