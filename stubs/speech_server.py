#!/usr/bin/env python3
"""Stand-in for the speech SDK vendor's server (org.evvotor).

The JVM's hosts file (stubs/hosts) points api.vendor.example, dev.vendor.example
and asr.vendor.example at 127.0.0.1, where this server listens with HTTPS (port
443 by default, argv[1] overrides it). Its certificate is self-signed for those
names and made at the first start in stubs/tls/, with truststore.p12 for the
JVM (surefire's javax.net.ssl.trustStore). Speech synthesis is real: the text is spoken by
Debian's espeak-ng. Real recognition is impossible here, so the recognition
answer is computed from the AMR-NB audio actually received (frame count,
duration, share of speech frames) -- never a fixed phrase.

Protocol: path /api/rest, parameters in the URL query string.
  action=convert   text, voice         -> 200 audio/wav
  action=recognize freeform[, stream=1] (POST, AMR-NB body) -> 200 text/plain
Errors: 4xx text/plain "CODE|1|error|MESSAGE".
Standard library only.
"""
import os
import ssl
import subprocess
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

TLS_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "tls")
HOSTS = ("api.vendor.example", "dev.vendor.example", "asr.vendor.example")

# AMR-NB frame sizes in bytes, TOC byte included, by frame type.
AMR_SIZES = {0: 13, 1: 14, 2: 16, 3: 18, 4: 20, 5: 21, 6: 27, 7: 32, 8: 6, 15: 1}


class ApiError(Exception):
    def __init__(self, code, message, status=400):
        super().__init__(message)
        self.code, self.message, self.status = code, message, status


def espeak_voice(voice):
    if voice.startswith("kr"):
        return "ko"
    if voice.startswith(("us", "uk")):
        return "en"
    raise ApiError(2, "unknown voice: " + voice)


def synthesize(text, voice):
    fd, path = tempfile.mkstemp(suffix=".wav")
    os.close(fd)
    try:
        subprocess.run(["espeak-ng", "-v", espeak_voice(voice), "-w", path, "--", text],
                       check=True, stdout=subprocess.DEVNULL, stderr=subprocess.PIPE, timeout=60)
        with open(path, "rb") as f:
            return f.read()
    finally:
        os.unlink(path)


def unframe(body):
    """stream=1 body: frames of 02 01 01, 4-byte big-endian length N, N bytes; N == 0 ends."""
    out, pos = bytearray(), 0
    while pos + 7 <= len(body) and body[pos:pos + 3] == b"\x02\x01\x01":
        n = int.from_bytes(body[pos + 3:pos + 7], "big")
        if n == 0:
            break
        out += body[pos + 7:pos + 7 + n]
        pos += 7 + n
    return bytes(out)


def analyse(amr):
    """Count AMR-NB frames; return (frames, speech_frames)."""
    frames = speech = pos = 0
    while pos < len(amr):
        ftype = (amr[pos] >> 3) & 0x0F
        if ftype not in AMR_SIZES:
            break
        frames += 1
        speech += ftype <= 7
        pos += AMR_SIZES[ftype]
    return frames, speech


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"   # keep-alive; every answer carries Content-Length

    def reply(self, status, ctype, data):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            out = bytearray()
            while True:
                line = self.rfile.readline(65537)
                if not line:
                    raise ValueError("truncated chunked body")
                size = int(line.split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline(65537) not in (b"\r\n", b"\n", b""):
                        pass  # skip trailers
                    return bytes(out)
                out += self.rfile.read(size)
                self.rfile.readline(65537)  # CRLF after chunk data
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length > 0 else b""

    def handle_api(self, body):
        url = urlsplit(self.path)
        if url.path != "/api/rest":
            self.reply(404, "text/plain", b"not found\n")
            return
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        try:
            if len(q.get("apikey", "")) != 32:
                raise ApiError(1, "missing or invalid apikey", 401)
            action = q.get("action", "")
            if action == "convert":
                voice = espeak_voice(q.get("voice", ""))  # validate before text
                text = q.get("text", "")
                if not text.strip():
                    raise ApiError(3, "empty text")
                wav = synthesize(text, q["voice"])
                self.log_message("convert voice=%s (%s) %d chars -> %d bytes wav",
                                 q["voice"], voice, len(text), len(wav))
                self.reply(200, "audio/wav", wav)
            elif action == "recognize" and self.command == "POST":
                amr = unframe(body) if q.get("stream") == "1" else body
                if not amr:
                    raise ApiError(4, "empty audio")
                frames, speech = analyse(amr)
                conf = speech / frames if frames else 0.0
                text = "heard %d frames %.2f seconds" % (frames, frames * 0.02)
                self.log_message("recognize freeform=%s stream=%s %d bytes amr -> %s",
                                 q.get("freeform"), q.get("stream", "0"), len(amr), text)
                self.reply(200, "text/plain",
                           ("0|1|text|%s\n0|1|confidence|%.2f\n" % (text, conf)).encode())
            else:
                raise ApiError(5, "unknown action: %s %s" % (self.command, action))
        except ApiError as e:
            self.log_message("error %d: %s", e.code, e.message)
            self.reply(e.status, "text/plain", ("%d|1|error|%s\n" % (e.code, e.message)).encode())
        except (subprocess.SubprocessError, OSError) as e:
            self.log_message("internal error: %s", e)
            self.reply(500, "text/plain", b"0|1|error|internal error\n")

    def do_GET(self):
        self.handle_api(b"")

    def do_POST(self):
        try:
            body = self.read_body()
        except ValueError as e:
            self.close_connection = True
            self.reply(400, "text/plain", ("4|1|error|bad body: %s\n" % e).encode())
            return
        self.handle_api(body)


def tls_context():
    cert, key, store = (os.path.join(TLS_DIR, n) for n in ("cert.pem", "key.pem", "truststore.p12"))
    if not os.path.exists(store):
        os.makedirs(TLS_DIR, exist_ok=True)
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "365",
                        "-subj", "/CN=vendor.example", "-addext",
                        "subjectAltName=" + ",".join("DNS:" + h for h in HOSTS),
                        "-keyout", key, "-out", cert], check=True, capture_output=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "speech-stub", "-file", cert,
                        "-keystore", store, "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 443
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.socket = tls_context().wrap_socket(server.socket, server_side=True)
    server.daemon_threads = True
    sys.stderr.write("speech stand-in listening on 127.0.0.1:%d\n" % port)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
