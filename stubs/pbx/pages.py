def handle(st, page, params, body):
    return None
