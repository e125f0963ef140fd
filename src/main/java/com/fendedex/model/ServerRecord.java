package com.fendedex.model;

class ServerRecord {
}
